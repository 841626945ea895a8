// Part of the stand-in for the Umeng social share SDK, which no registry serves: the configuration
// that the share service returns, where registered SSO handlers are looked up by request code.
package com.umeng.socialize.sso;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

    static void register(UMSsoHandler handler) {
        synchronized (handlers) {
            handlers.put(handler.requestCode, handler);
        }
    }

    /**
     * The handler registered for a request code, or null.
     */
    public UMSsoHandler a(int requestCode) {
        synchronized (handlers) {
            return handlers.get(requestCode);
        }
    }
}
