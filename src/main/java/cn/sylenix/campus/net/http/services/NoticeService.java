/*
 * Declares calls to list, mark read and delete notices and to fetch feed remind counts. Batch
 * operations pass several notice ids packed into a single noticeIds string.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.FeedRemindCounts;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.net.http.UrlConfig;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

@WorkerThread
public interface NoticeService {
    /**
     * The ids arrive as one string, so their separator is whatever the caller builds.
     */
    @FormUrlEncoded
    @POST(UrlConfig.DELETE_NOTICE)
    HttpResponseWrapper<Void> deleteAllNotice(@Field("userId") String userId,
                                              @Field("noticeIds") String noticeIds);

    @GET(UrlConfig.REMIND_FEED)
    HttpResponseWrapper<FeedRemindCounts> getFeedRemindCounts(@Query("userId") String userId,
                                                              @Query("school") String schoolCode);

    /**
     * History is paged by lastNoticeId, unlike the POST list call below, which asks for specific
     * ids.
     */
    @GET(UrlConfig.HISTORY_NOTICE)
    HttpResponseWrapper<ListWrapper<NoticeEntity>> getHistoryNoticeList(@Query("userId") String userId,
                                                                        @Query("lastNoticeId") String lastNoticeId);

    /**
     * Despite its name this is a form POST, carrying the ids in the request body.
     */
    @FormUrlEncoded
    @POST(UrlConfig.NOTICE_LIST)
    HttpResponseWrapper<List<NoticeEntity>> getNoticeList(@Field("userId") String userId,
                                                          @Field("noticeIds") String noticeIds);

    @FormUrlEncoded
    @POST(UrlConfig.SET_NOTICE_READ)
    HttpResponseWrapper<Void> setRead(@Field("userId") String userId,
                                      @Field("noticeIds") String noticeIds);
}
