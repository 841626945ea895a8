/*
 * Builds size variants of an image URL by appending a fixed "!" suffix to the given string;
 * nothing is checked or stripped, so a URL already carrying a suffix gets a second one, and a null
 * input yields the text null followed by the suffix.
 */
package cn.sylenix.campus.util;

public class ImageUrlUtils {
    public static final String MINI_SUFFIX = "!mini";
    public static final String SMALL_SUFFIX = "!small";
    public static final String MIDDLE_SUFFIX = "!middle";
    public static final String LARGE_SUFFIX = "!large";
    public static final String LARGER_SUFFIX = "!larger";
    public static final String SINGLE_SUFFIX = "!single";


    public static String toMiniUrl(final String orig) {
        return orig + MINI_SUFFIX;
    }

    public static String toSmallUrl(final String orig) {
        return orig + SMALL_SUFFIX;
    }

    public static String toMiddleUrl(final String orig) {
        return orig + MIDDLE_SUFFIX;
    }

    public static String toLargeUrl(final String orig) {
        return orig + LARGE_SUFFIX;
    }

    public static String toLargerUrl(final String orig) {
        return orig + LARGER_SUFFIX;
    }

    public static String toSingleUrl(final String orig) {
        return orig + SINGLE_SUFFIX;
    }
}
