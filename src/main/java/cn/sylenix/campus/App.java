/*
 * Starts the app. On create it stores itself and a main-thread Handler in statics, builds the one
 * object graph, and registers for bus events and connectivity broadcasts. With a saved account it
 * also opens the IM connection on the executor, starts notice polling and runs the server sync;
 * the update check runs either way. Its two event handlers sign the user out and restart at the
 * verify screen. The static dialog builders let an activity show the update check's result.
 */
package cn.sylenix.campus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.sylenix.campus.entity.UpdateInfo;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.global.UnAuthEvent;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.push.PushReceiver;
import cn.sylenix.campus.ui.module.verify.VerifyActivity;

import timber.log.Timber;

/**
 * The application: holds the object graph and starts the work that runs for the app's lifetime.
 */
public class App extends Application {
    /**
     * Token of the update check made at start-up; CampusActivity shows its result.
     */
    public static final EventToken updateCheckToken = EventToken.forKey("AppUpdateCheck");

    /**
     * Set in onCreate and null before it runs, so the static getters only work once the
     * application has been created.
     */
    private static App instance;
    /**
     * Lets any thread post work to the main thread's Looper.
     */
    private static Handler mainHandler;
    private static ApplicationComponent applicationComponent;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built: the graph's Context factory throws NullPointerException
        // if App.getInstance() still returns null when something asks for the Context.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        Timber.plant(new Timber.DebugTree());
        applicationComponent = DaggerApplicationComponent.builder().build();
        // This registration is what delivers UnAuthEvent and BaseError to the onEventMainThread
        // handlers below, on the main thread.
        applicationComponent.getEventBus().register(this);

        // The filter passes only connectivity-change broadcasts to the graph's receiver.
        registerReceiver(applicationComponent.getConnectivityReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        PushReceiver.initPush();
        // The connection, the polling and the sync only start with a saved account; without one,
        // only the update check runs.
        if (applicationComponent.getAccountModel().isLoggedIn()) {
            applicationComponent.getExecutorManager().submit(new Runnable() {
                @Override
                public void run() {
                    // Runs as a task on the executor, not on the main thread that runs onCreate.
                    applicationComponent.getPoster().ensureConnected();
                }
            });
            applicationComponent.getNoticeAction().startPolling();
            sync();
        }
        // false asks for the NOT_LATEST strategy, and the result is posted with updateCheckToken.
        applicationComponent.getUpdateAction().checkForUpdate(updateCheckToken, false);
    }

    /**
     * The server sync (time, share texts, switches, the user): at start with a saved account and
     * when a sign-in completes.
     */
    public static void sync() {
        // The Future of the submitted task is kept in SyncModel; sync returns before the request
        // finishes.
        applicationComponent.getSyncModel().setSyncFuture(applicationComponent.getSyncAction().sync());
    }

    /**
     * The server no longer takes the account's token: sign out and verify the phone again.
     */
    public void onEventMainThread(UnAuthEvent event) {
        applicationComponent.getAccountModel().logout();
        startVerify(VerifyActivity.createUnauthCodeIntent(event.errorCode));
    }

    /**
     * The IM server kicked this device off (the account signed in elsewhere).
     */
    public void onEventMainThread(BaseError error) {
        // Only errors carrying the kick-off token act here; any other BaseError, or one with no
        // token, is ignored.
        if (error.getToken() != null && error.matchesToken(Token.kickOff)) {
            // Read before logout, so the verify screen gets the number of the account that is
            // being signed out.
            String phone = applicationComponent.getAccountModel().getPhoneNo();
            applicationComponent.getAccountModel().logout();
            startVerify(VerifyActivity.createPhoneIntent(phone, true));
        }
    }

    private void startVerify(Intent intent) {
        // NEW_TASK lets a non-Activity context start an activity, and CLEAR_TASK drops the
        // existing task so Back cannot return to signed-in screens.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog and the app carries on.
     */
    public static Dialog createUpdateDialog(final Activity activity, final UpdateInfo info) {
        return buildUpdateDialog(activity, info)
                .setNegativeButton("以后再说", null)
                .create();
    }

    /**
     * Has no way out but the update: it cannot be cancelled and leaves the app when dismissed.
     */
    public static Dialog createForceUpdateDialog(final Activity activity, final UpdateInfo info) {
        Dialog dialog = buildUpdateDialog(activity, info)
                .setCancelable(false)
                .create();
        // Any dismissal finishes the activity, including the one that follows when the update
        // button has opened the link.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });
        return dialog;
    }

    /**
     * Shared by both dialogs: the version in the title, the description as the message, and a
     * positive button that opens the update URL.
     */
    private static AlertDialog.Builder buildUpdateDialog(final Activity activity, final UpdateInfo info) {
        return new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.getVersion())
                .setMessage(info.getDescription())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW hands the URL to whatever app handles it, such as a browser.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                    }
                });
    }
}
