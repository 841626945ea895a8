// Stand-in for the Umeng social share SDK's SocializeListeners, which no registry serves, with just
// the listener type this app implements.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    private SocializeListeners() {
    }

    public interface SnsPostListener {
        /**
         * The share has started.
         */
        void a();

        /**
         * The share has ended; statusCode 200 means shared, any other value means not shared.
         */
        void a(SHARE_MEDIA media, int statusCode, SocializeEntity entity);
    }
}
