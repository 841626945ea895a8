// Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves, with just the
// members this app calls. Nothing is sent anywhere; page changes are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * A page was paused.
     */
    public static void a(Context context) {
        Log.d(TAG, "page paused: " + name(context));
    }

    /**
     * A page was resumed.
     */
    public static void b(Context context) {
        Log.d(TAG, "page resumed: " + name(context));
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }
}
