// Stand-in for the map SDK's OverlayOptions.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    Overlay createOverlay() {
        return new Overlay(this);
    }
}
