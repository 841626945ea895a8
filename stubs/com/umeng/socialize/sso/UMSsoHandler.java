// Stand-in for the Umeng social share SDK's UMSsoHandler, which no registry serves, with just the
// members this app calls. It keeps the platform app id and key.
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

public abstract class UMSsoHandler {
    final int requestCode;
    private final Context context;
    private final String appId;
    private final String appKey;

    protected UMSsoHandler(Context context, String appId, String appKey, int requestCode) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.requestCode = requestCode;
    }

    /**
     * Registers this handler with the share service, replacing one with the same request code.
     */
    public void i() {
        SocializeConfig.register(this);
    }

    /**
     * Result of the platform's authorization screen; nothing to do here.
     */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
