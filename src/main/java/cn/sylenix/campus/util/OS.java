/*
 * Declares two named int constants with the values zero and one.
 */
package cn.sylenix.campus.util;

public interface OS {

    public static final int CODE_ZERO = 0;

    public static final int CODE_ONE = 1;
}
