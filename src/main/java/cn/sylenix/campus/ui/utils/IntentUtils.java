/*
 * Marks an intent to start in a new task that clears the existing one on API 11 and above; older
 * versions get the same intent unchanged.
 */
package cn.sylenix.campus.ui.utils;

import android.content.Intent;
import android.os.Build;

import timber.log.Timber;

public class IntentUtils {

    public static Intent setNewTaskFlags(Intent intent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        } catch (Exception e) {
            Timber.e(e, "wtf");
        }
        return intent;
    }
}
