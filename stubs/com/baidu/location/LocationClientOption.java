// Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves, with just
// the members this app calls. The options are only kept.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode mode;
    private String coordinateType;
    private int scanSpanMillis;
    // Flags set through a/b/c/e/f/h/i(boolean); kept as given, this stand-in reads none of them.
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private boolean flagE;
    private boolean flagF;
    private boolean flagH;
    private boolean flagI;

    /**
     * Locating mode.
     */
    public void a(LocationMode mode) {
        this.mode = mode;
    }

    /**
     * Coordinate system name, e.g. "bd09ll".
     */
    public void a(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    /**
     * Interval between requests, in milliseconds.
     */
    public void a(int scanSpanMillis) {
        this.scanSpanMillis = scanSpanMillis;
    }

    public void a(boolean value) {
        flagA = value;
    }

    public void b(boolean value) {
        flagB = value;
    }

    public void c(boolean value) {
        flagC = value;
    }

    public void e(boolean value) {
        flagE = value;
    }

    public void f(boolean value) {
        flagF = value;
    }

    public void h(boolean value) {
        flagH = value;
    }

    public void i(boolean value) {
        flagI = value;
    }
}
