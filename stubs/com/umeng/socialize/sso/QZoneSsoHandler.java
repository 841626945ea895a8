// Stand-in for the Umeng social share SDK's QZoneSsoHandler, which no registry serves: the QZone
// handler, keeping its app id and key.
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler {
    private static final int REQUEST_CODE = 0x5102;

    public QZoneSsoHandler(Context context, String appId, String appKey) {
        super(context, appId, appKey, REQUEST_CODE);
    }
}
