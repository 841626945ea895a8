/*
 * Declares the update check, a blocking form POST that sends platform, current version code and
 * channel and returns UpdateInfo.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.UpdateInfo;
import cn.sylenix.campus.net.http.UrlConfig;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

@WorkerThread
public interface UpdateService {
    /**
     * latest is boxed, so a null leaves the field out, and NOT_LATEST or LATEST are its defined
     * values. osType and currentVersionCode are always sent.
     */
    @FormUrlEncoded
    @POST(UrlConfig.CHECK_UPDATE)
    HttpResponseWrapper<UpdateInfo> checkForUpdate(@Field("osType") int osType,
                                                   @Field("currentVersionCode") int currentVersionCode,
                                                   @Field("channel") String channel,
                                                   @Field("latest") Integer latest);

    // values for the "latest" field
    interface CheckVersionStrategy {
        int NOT_LATEST = 0;
        int LATEST = 1;
    }
}
