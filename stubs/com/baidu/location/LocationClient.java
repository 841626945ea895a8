// Stand-in for the Baidu location SDK's LocationClient, which no registry serves, with just the
// members this app calls. It reports the position given by the system properties
// campus.location.lat and campus.location.lng (and optionally campus.location.addr and
// campus.location.desc); with no position set it reports a failure (loc type 62).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    static final int TYPE_NETWORK_SUCCESS = 161;
    static final int TYPE_FAILURE = 62;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * Registers a listener for location results.
     */
    public synchronized void b(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Sets the options.
     */
    public synchronized void a(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Starts locating: one result is delivered on the main looper.
     */
    public synchronized void h() {
        started = true;
        final BDLocation location = readLocation();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    /**
     * Stops locating; a result not yet delivered is dropped.
     */
    public synchronized void i() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void deliver(BDLocation location) {
        List<BDLocationListener> targets;
        synchronized (this) {
            if (!started) {
                return;
            }
            targets = new ArrayList<>(listeners);
        }
        for (BDLocationListener listener : targets) {
            listener.a(location);
        }
    }

    private static BDLocation readLocation() {
        String lat = System.getProperty("campus.location.lat");
        String lng = System.getProperty("campus.location.lng");
        if (lat == null || lng == null) {
            return new BDLocation(TYPE_FAILURE, 0, 0, null, null);
        }
        try {
            return new BDLocation(TYPE_NETWORK_SUCCESS,
                    Double.parseDouble(lat.trim()),
                    Double.parseDouble(lng.trim()),
                    System.getProperty("campus.location.addr"),
                    System.getProperty("campus.location.desc"));
        } catch (NumberFormatException e) {
            return new BDLocation(TYPE_FAILURE, 0, 0, null, null);
        }
    }
}
