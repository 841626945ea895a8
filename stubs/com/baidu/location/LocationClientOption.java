// Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves, with just
// the members this app calls. The stand-in device reports one fixed position, so no option changes
// what it does and none is kept.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    /** Locating mode. */
    public void a(LocationMode mode) {
    }

    /** Coordinate system name, e.g. "bd09ll". */
    public void a(String coordinateType) {
    }

    /** Interval between requests, in milliseconds. */
    public void a(int scanSpanMillis) {
    }

    /** The flags set through a/b/c/e/f/h/i(boolean). */
    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void c(boolean value) {
    }

    public void e(boolean value) {
    }

    public void f(boolean value) {
    }

    public void h(boolean value) {
    }

    public void i(boolean value) {
    }
}
