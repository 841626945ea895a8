/*
 * Adds identifying and signing headers to every outgoing Retrofit request, taking the user id and
 * access token from AccountModel and the current server time from SyncModel.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.util.MD5;

import javax.inject.Inject;

import retrofit.RequestInterceptor;

@PerApp
public class HeaderInterceptor implements RequestInterceptor {

    @Inject
    AccountModel accountModel;
    @Inject
    SyncModel syncModel;

    /**
     * Both fields stay null until a members injector fills them, so intercept only works on an
     * injected instance.
     */
    @Inject
    public HeaderInterceptor() {
    }

    @Override
    public void intercept(RequestFacade request) {
        // Read once so the timestamp hashed into requestToken and the one sent in timeStamp are
        // identical.
        long now = syncModel.getServerTime();
        request.addHeader("O", Integer.toString(0));
        request.addHeader("userId", accountModel.getUserId());
        request.addHeader("V", Integer.toString(57));
        // Request token: MD5 of the access token followed by the timestamp
        request.addHeader("requestToken", MD5.hash(accountModel.getAccessToken() + now));
        request.addHeader("timeStamp", Long.toString(now));
    }
}
