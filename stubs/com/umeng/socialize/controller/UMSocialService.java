// Stand-in for the Umeng social share SDK's UMSocialService, which no registry serves, with just the
// members this app calls. It keeps what is set on it; a share reaches no app or network here, so
// it starts and then ends as not shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SocializeConfig;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    private static final String TAG = "UMSocialService";
    /** Status code for a share that did not happen (200 would mean shared). */
    private static final int STATUS_NOT_SHARED = -1;

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<Class<?>, BaseShareContent> platformContents = new HashMap<>();
    private String shareText;
    private String targetUrl;
    private UMImage shareImage;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Text shared to every platform.
     */
    public void a(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Link shared to every platform.
     */
    public void d(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Image shared to every platform.
     */
    public void a(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    /**
     * Content for one platform; it replaces earlier content of the same kind.
     */
    public void a(BaseShareContent content) {
        if (content != null) {
            platformContents.put(content.getClass(), content);
        }
    }

    /**
     * The configuration, where registered SSO handlers are looked up.
     */
    public SocializeConfig c() {
        return config;
    }

    /**
     * Shares to a platform: reports the start, then the end with a not-shared status.
     */
    public void a(Activity activity, SHARE_MEDIA media, SocializeListeners.SnsPostListener listener) {
        Log.d(TAG, "share to " + media + " not possible here: " + shareText + " " + targetUrl);
        if (listener == null) {
            return;
        }
        listener.a();
        listener.a(media, STATUS_NOT_SHARED, new SocializeEntity(descriptor));
    }
}
