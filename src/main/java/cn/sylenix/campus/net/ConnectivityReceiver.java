/*
 * Answers whether Wi-Fi or mobile data is connected by asking the system ConnectivityManager, and
 * reacts to connectivity broadcasts by telling the app's Poster that the network went up or down.
 * onReceive only reads the intent on the thread that delivered it. It hands the Poster call to the
 * shared ExecutorManager pool, so Poster callbacks run off that thread and may interleave with
 * other pool tasks.
 */
package cn.sylenix.campus.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.net.im.Poster;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Used to listen to device connectivity changes.
 * <p/>
 * <div>
 * <b>Limitations</b>
 * <ul>
 * <li>Requires ACCESS_NETWORK_STATE permission.
 * </ul>
 * </div>
 */
@PerApp
public class ConnectivityReceiver extends BroadcastReceiver {

    public static final String TAG = "IM.ConnectivityReceiver";

    /**
     * Fetched once when the receiver is created, from the application instance rather than from
     * the context passed to onReceive.
     */
    private final ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

    @Inject
    public ConnectivityReceiver() {
        isMobileConnected();
    }

    public boolean isNetworkConnected() {
        return isWifiConnected() || isMobileConnected();
    }

    public boolean isMobileConnected() {
        // getNetworkInfo gives null when the device has no network of that type, which reads as
        // not connected.
        NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileNetInfo != null && mobileNetInfo.isConnected();
    }

    public boolean isWifiConnected() {
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetInfo != null && wifiNetInfo.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.tag(TAG).d("收到广播: %s", intent.getAction());

        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The extra is true only when no network is left, so a missing extra counts as
            // connected.
            final boolean connected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            App.getApplicationComponent().getExecutorManager().submit(new Runnable() {
                @Override
                public void run() {
                    Poster poster = App.getApplicationComponent().getPoster();

                    if (!connected) {
                        Timber.tag(TAG).d("网络连接已断开");
                        poster.onNetworkDisconnected();
                    } else {
                        Timber.tag(TAG).d("网络已连接");
                        poster.onNetworkConnected();
                    }
                }
            });
        }
    }
}
