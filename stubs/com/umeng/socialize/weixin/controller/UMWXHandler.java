// Stand-in for the Umeng social share SDK's UMWXHandler, which no registry serves, with just the
// members this app calls: the WeChat handler, keeping its app id and key.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private static final int REQUEST_CODE = 0x5103;

    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appKey) {
        super(context, appId, appKey, REQUEST_CODE);
    }

    /**
     * Whether this handler shares to WeChat Moments rather than to a chat.
     */
    public UMWXHandler d(boolean toCircle) {
        this.toCircle = toCircle;
        return this;
    }
}
