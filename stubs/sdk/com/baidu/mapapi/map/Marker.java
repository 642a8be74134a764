// Stand-in for the map SDK's Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Reads title and position from its options.
 */
public final class Marker extends Overlay {

    Marker(MarkerOptions options) {
        super(options);
    }

    public String getTitle() {
        return ((MarkerOptions) getOptions()).getTitle();
    }

    public LatLng getPosition() {
        return ((MarkerOptions) getOptions()).getPosition();
    }
}
