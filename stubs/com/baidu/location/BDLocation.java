// Stand-in for the Baidu location SDK's BDLocation, which no registry serves, with just the
// members this app calls.
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String describe;

    BDLocation(int locType, double latitude, double longitude, String address, String describe) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.describe = describe;
    }

    /**
     * Result code: 161 a position was found, 62 none could be found.
     */
    public int m() {
        return locType;
    }

    /**
     * Latitude.
     */
    public double d() {
        return latitude;
    }

    /**
     * Longitude.
     */
    public double e() {
        return longitude;
    }

    /**
     * Address text, or null.
     */
    public String t() {
        return address;
    }

    /**
     * Description of the place, or null.
     */
    public String C() {
        return describe;
    }
}
