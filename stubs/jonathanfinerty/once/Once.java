// Stand-in for the jonathanfinerty Once library, which no registry serves, with just the members
// this app calls plus its scope constants. It keeps, per tag, when it was marked done.
package jonathanfinerty.once;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

public class Once {
    /** Done at any time since the app was installed. */
    public static final int SCOPE_INSTALL = 0;
    /** Done since the currently installed version of the app. */
    public static final int SCOPE_VERSION = 1;
    /** Done in this run of the app's process. */
    public static final int SCOPE_SESSION = 2;

    private static final String PREFS = "once_standin";
    private static final String TIME_SUFFIX = ".time";
    private static final String VERSION_SUFFIX = ".version";

    private static final Set<String> doneThisSession = new HashSet<>();

    private Once() {
    }

    /**
     * Whether the tag has been marked done within the given scope.
     */
    public static synchronized boolean a(int scope, String tag) {
        switch (scope) {
            case SCOPE_INSTALL:
                return prefs().contains(tag + TIME_SUFFIX);
            case SCOPE_VERSION:
                return prefs().getLong(tag + VERSION_SUFFIX, Long.MIN_VALUE) == versionCode();
            case SCOPE_SESSION:
                return doneThisSession.contains(tag);
            default:
                throw new IllegalArgumentException("unknown scope " + scope);
        }
    }

    /**
     * Marks the tag done now.
     */
    public static synchronized void a(String tag) {
        doneThisSession.add(tag);
        prefs().edit()
                .putLong(tag + TIME_SUFFIX, System.currentTimeMillis())
                .putLong(tag + VERSION_SUFFIX, versionCode())
                .apply();
    }

    private static SharedPreferences prefs() {
        return application().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static long versionCode() {
        Context context = application();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The running application, taken from the framework since the app passes no Context.
     */
    private static Application application() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            if (app != null) {
                return (Application) app;
            }
        } catch (Exception ignored) {
            // falls through to the error below
        }
        throw new IllegalStateException("Once needs a running application");
    }
}
