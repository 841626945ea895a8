/*
 * Reports broken assumptions without stopping the app: each check builds an AssertionError, hands
 * it to Timber.wtf and returns normally, so code after a failed assertion keeps running. The
 * assert methods route through failAndLog, while failWith and failIfOnMainThread go through
 * reportError.
 */
package cn.sylenix.campus.util;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import timber.log.Timber;

public class FailFast {
    public static void fail(@NonNull String s) {
        failAndLog(s);
    }

    public static void reportThrowable(@NonNull final Throwable throwable) {
        Timber.wtf(throwable, StringUtil.nullToEmpty(throwable.getMessage()));
    }

    @Deprecated
    private static void failFormatted(@NonNull String format, @Nullable Object... args) {
    }

    /**
     * A null varargs array is reported once; otherwise each null slot is reported with its index,
     * so two nulls produce two log entries.
     */
    public static void assertAllNotNull(@Nullable Object... objects) {
        if (objects == null) {
            failAndLog("Object array should not be null");
        } else {
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                if (object == null) {
                    failAndLog("Objects[" + i + "] should not be null");
                }
            }
        }
    }

    public static void assertNull(@Nullable Object object) {
        if (object != null) {
            failAndLog("Object should be null");
        }
    }

    public static void assertTrue(boolean assertion) {
        assertTrue(assertion, "should be true");
    }

    public static void assertTrue(boolean assertion, String detail) {
        if (!assertion) {
            failAndLog(detail);
        }
    }

    public static void assertFalse(boolean assertion, String detail) {
        if (assertion) {
            failAndLog(detail);
        }
    }

    protected static void failAndLog(String s) {
        final String message = StringUtil.nullToEmpty(s);
        // A null message becomes the empty string before serving as both error text and log
        // message.
        Timber.wtf(new AssertionError(message), message);
    }

    public static void assertFalse(boolean assertion) {
        assertFalse(assertion, "should be false");
    }

    public static void failWith(String message) {
        reportError(new AssertionError(message), message);
    }

    public static void reportError(@NonNull Throwable throwable, String s) {
        // Passing the text as the argument to "%s" keeps percent signs in it from being read as
        // format specifiers.
        Timber.wtf(throwable, "%s", s);
    }

    public static void failIfOnMainThread() throws RuntimeException {
        // Compares the calling thread's Looper with the main one; threads without a Looper get
        // null and pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            failWith("禁止在 UI 线程调用");
        }
    }

}
