/*
 * Restarts the push SDK when its background process has died. It checks through ProcUtil for a
 * process named after the app package plus the ":pushservice" suffix. Only if that process is
 * absent does it ask PushManager whether push is on, and only when push is off does it call
 * initialize before turnOnPush.
 */
package cn.sylenix.campus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.sylenix.campus.App;
import cn.sylenix.campus.util.ProcUtil;

import com.igexin.sdk.PushManager;

import timber.log.Timber;

public class PushServiceAlarmReceiver extends BroadcastReceiver {
    private final static String pushServiceSuffix = ":pushservice";
    @Override
    public void onReceive(Context context, Intent intent) {

        if (ProcUtil.isProcessRunning(App.getInstance().getPackageName() + pushServiceSuffix)) {
            Timber.i("个推进程正在运行，不需要重启");
        } else {
            // 重新启动个推
            Timber.i("个推进程已停止，尝试重新启动");

            final PushManager pushManager = PushManager.getInstance();

            // If the process is gone but push still reports on, this branch only logs the client
            // id and nothing is restarted.
            if (pushManager.isPushTurnedOn(context)) {
                Timber.d("个推已经启动，无需再启动 client id: %s", pushManager.getClientid(context));
            } else {
                pushManager.initialize(context);
                pushManager.turnOnPush(context);

                if (pushManager.isPushTurnedOn(context)) {
                    Timber.i("个推已经启动");
                }
            }
        }
    }
}
