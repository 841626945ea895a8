// Stand-in for the Getui push SDK's PushManager, which no registry serves, with just the members
// this app calls. It keeps a device client id and hands it to the app's push receiver.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "push_client_standin";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String ACTION_PREFIX = "com.igexin.sdk.action.";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_CLIENT_ID = "clientid";
    private static final int ACTION_CLIENT_ID = 10002;

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private boolean turnedOn;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the client id kept for this install, making a new one the first time.
     */
    public synchronized void initialize(Context context) {
        if (clientId != null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        clientId = id;
    }

    /**
     * Turns push on; on the change from off to on the client id is delivered to the app.
     */
    public void turnOnPush(Context context) {
        String id;
        synchronized (this) {
            initialize(context);
            if (turnedOn) {
                return;
            }
            turnedOn = true;
            id = clientId;
        }
        deliverClientId(context.getApplicationContext(), id);
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    /**
     * The client id kept for this install, or null while none has been made.
     */
    public synchronized String getClientid(Context context) {
        if (clientId != null) {
            return clientId;
        }
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Sends the id to each receiver the app registers for its push action, one explicit broadcast
     * per receiver class.
     */
    private static void deliverClientId(Context context, String id) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(ACTION_PREFIX + packageName);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_ACTION, ACTION_CLIENT_ID);
        intent.putExtra(EXTRA_CLIENT_ID, id);

        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            context.sendBroadcast(intent);
            return;
        }
        for (ResolveInfo info : receivers) {
            Intent explicit = new Intent(intent);
            explicit.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            context.sendBroadcast(explicit);
        }
    }
}
