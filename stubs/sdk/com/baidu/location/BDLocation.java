// Stand-in for the location SDK's BDLocation: a fix with coordinates and an address only.
package com.baidu.location;

/**
 * Radius and type always give 0 and the address parts null here, unlike the real SDK, which fills
 * them from each fix.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final String coorType;

    BDLocation(double latitude, double longitude, String addrStr, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0;
    }

    public String getCoorType() {
        return coorType;
    }

    public int getLocType() {
        return 0;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }
}
