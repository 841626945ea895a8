// Stand-in for the Umeng social share SDK's UMQQSsoHandler, which no registry serves: the QQ
// handler, keeping its app id and key.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {
    private static final int REQUEST_CODE = 0x5101;

    public UMQQSsoHandler(Context context, String appId, String appKey) {
        super(context, appId, appKey, REQUEST_CODE);
    }
}
