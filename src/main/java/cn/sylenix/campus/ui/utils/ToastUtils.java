/*
 * Shows toasts from any thread with only one visible at a time. The show methods build a Boast
 * around a Toast made from the application context. On the main thread they show it directly; on
 * any other thread they post a runnable to the main handler. Exceptions thrown on the calling
 * thread are swallowed, so a failure there simply shows nothing. Boast.show cancels the previously
 * shown Boast, kept in a static field, so a new message replaces the old one instead of waiting
 * behind it.
 */
package cn.sylenix.campus.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sylenix.campus.App;

public class ToastUtils {



    public static void showShortToastRes(@StringRes final int stringRes) {
        showToastRes(stringRes, Toast.LENGTH_SHORT);
    }
    public static void showShortToast(@NonNull final CharSequence what) {
        showToastText(what, Toast.LENGTH_SHORT);
    }

    /**
     * A null or empty message shows fallback instead.
     */
    public static void showToastOrFallback(@Nullable String what, @NonNull String fallback) {
        showShortToast(!TextUtils.isEmpty(what)? what : fallback);
    }

    public static void showLongToast(final String text) {
        showToastText(text, Toast.LENGTH_LONG);
    }

    public static void showLongToastOrFallback(@Nullable String what, @NonNull String fallback) {
        showLongToast(!TextUtils.isEmpty(what)? what : fallback);
    }
    public static void showLongToastRes(@StringRes final int stringRes) {
        showToastRes(stringRes, Toast.LENGTH_LONG);
    }


    public static void showToastText(final CharSequence text, final int duration) {
        try {
            // The main thread shows the toast at once; other threads hand the work to the main
            // handler, so the toast is created and shown on the main thread.
            if(Looper.myLooper() == Looper.getMainLooper()) {
                Boast.makeBoast(App.getInstance(), text, duration).show();
            } else {
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Boast.makeBoast(App.getInstance(), text, duration).show();
                    }
                });
            }
        } catch(Exception e) {
        }
    }
    /**
     * An unknown resource id fails in makeBoastRes. On the main thread that happens inside this
     * try block; from other threads it happens inside the posted runnable.
     */
    public static void showToastRes(@StringRes final int stringRes, final int duration) {
        try {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                Boast.makeBoastRes(App.getInstance(), stringRes, duration).show();
            } else {
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Boast.makeBoastRes(App.getInstance(), stringRes, duration).show();
                    }
                });
            }
        } catch(Exception e) {
        }
    }





    /**
     * Wraps one Toast and tracks, in a static field, the last Boast shown, so each new one can
     * cancel it.
     */
    static class Boast {

        /**
         * Volatile because callers on different threads may read and replace the current Boast.
         */
        private static volatile Boast currentBoast = null;

        private Toast toast;

        private Boast(Toast toast) {
            if(toast == null) {
                throw new NullPointerException("Boast.Boast(Toast) requires a non-null parameter.");
            }
            this.toast = toast;
        }

        @SuppressLint("ShowToast")
        public static Boast makeBoast(Context context, CharSequence text, int duration) {
            return new Boast(Toast.makeText(context, text, duration));
        }

        @SuppressLint("ShowToast")
        public static Boast makeBoastRes(Context context, int resId, int duration) throws Resources.NotFoundException {
            return new Boast(Toast.makeText(context, resId, duration));
        }

        @SuppressLint("ShowToast")
        public static Boast makeBoastShort(Context context, CharSequence text) {
            return makeBoast(context, text, Toast.LENGTH_SHORT);
        }

        @SuppressLint("ShowToast")
        public static Boast makeBoastResShort(Context context, int resId) throws Resources.NotFoundException {
            return makeBoastRes(context, resId, Toast.LENGTH_SHORT);
        }

        public static void showBoast(Context context, CharSequence text, int duration) {
            makeBoast(context, text, duration).show();
        }

        public static void showBoastRes(Context context, int resId, int duration) throws Resources.NotFoundException {
            makeBoastRes(context, resId, duration).show();
        }

        public static void showBoastShort(Context context, CharSequence text) {
            makeBoastShort(context, text).show();
        }

        public static void showBoastResShort(Context context, int resId) throws Resources.NotFoundException {
            makeBoastResShort(context, resId).show();
        }

        public void cancel() {
            toast.cancel();
        }

        public void show() {
            display(true);
        }

        /**
         * display(false) shows the toast without cancelling the previous one, but still makes this
         * Boast the current one.
         */
        public void display(boolean cancel) {
            if (cancel && currentBoast != null)
                currentBoast.cancel();
            currentBoast = this;
            toast.show();
        }

    }
}
