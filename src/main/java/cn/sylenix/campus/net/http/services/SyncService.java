/*
 * Declares one blocking GET to the system sync path that returns SyncData for the given user id,
 * wrapped in HttpResponseWrapper.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.composite.SyncData;
import cn.sylenix.campus.net.http.UrlConfig;

import retrofit.http.GET;
import retrofit.http.Query;

@WorkerThread
public interface SyncService {
    @GET(UrlConfig.SYNC_SYSTEM)
    HttpResponseWrapper<SyncData> sync(@Query("userId") String userId);
}
