/*
 * Identifies the current process and checks for running ones by scanning ActivityManager's list of
 * running app processes, matching on pid or on exact process name.
 */
package cn.sylenix.campus.util;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.App;

import java.util.List;

public abstract class ProcUtil {

    public static boolean isOtherProcess() {
        final String currentProcessName = getCurrentProcessName();
        final Application app = App.getInstance();
        // By default the app's main process is named after its package, so any other name, or a
        // null name when no entry matches, counts as another process.
        return !TextUtils.equals(currentProcessName, app.getPackageName());
    }

    @Nullable
    public static String getCurrentProcessName() {
        int pid = Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) App.getInstance().getSystemService(Application.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        // The result stays null when no entry carries this pid.
        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * 用于判断某个进程是否运行
     * @param processName 要检测的进程名
     * @return 是否运行
     */
    public static boolean isProcessRunning(String processName) {
        boolean isRunning = false;

        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Application.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processesList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processesList) {
            // Matches by exact, case-sensitive name; a null argument never matches.
            if (processInfo.processName.equals(processName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
