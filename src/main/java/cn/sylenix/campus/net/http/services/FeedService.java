/*
 * Declares the Retrofit calls for feeds: listing realtime, anonymous, involved and per-user feeds,
 * posting ordinary and second-hand items, and forwarding, removing and liking. List calls are GETs
 * that take a lastFeedId and return a ListWrapper of Feed. Changes are form POSTs with no payload
 * in the reply, except the two post calls, which return the created Feed.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.net.http.UrlConfig;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

@WorkerThread
public interface FeedService {

    /**
     * schoolCode is sent under the query name school, as in realTimeFeed and the posting calls.
     */
    @GET(UrlConfig.ANONYMOUS_FEED)
    HttpResponseWrapper<ListWrapper<Feed>> anonyFeed(@Query("userId") String userId,
                                                     @Query("school") String schoolCode,
                                                     @Query("lastFeedId") String lastFeedId);

    @FormUrlEncoded
    @POST(UrlConfig.CANCEL_FORWARD_FEED)
    HttpResponseWrapper<Void> cancelForward(@Field("userId") String userId,
                                            @Field("feedId") String feedId);

    /**
     * The parameter is named feedId but is sent as activityId, so the value reaches the server
     * under the campaign key.
     */
    @FormUrlEncoded
    @POST(UrlConfig.CANCEL_FORWARD_CAMPAIGN)
    HttpResponseWrapper<Void> cancelForwardCampaign(@Field("userId") String userId,
                                                    @Field("activityId") String feedId);

    @FormUrlEncoded
    @POST(UrlConfig.REMOVE_FEED)
    HttpResponseWrapper<Void> delFeed(@Field("userId") String userId,
                                      @Field("feedId") String feedId);

    @FormUrlEncoded
    @POST(UrlConfig.FORWARD_CAMPAIGN)
    HttpResponseWrapper<Void> forwardCampaign(@Field("userId") String userId,
                                              @Field("activityId") String feedId);

    @FormUrlEncoded
    @POST(UrlConfig.FORWARD_FEED)
    HttpResponseWrapper<Void> forwardFeed(@Field("userId") String userId,
                                          @Field("feedId") String feedId);

    @GET(UrlConfig.FEED_INVOLVED)
    HttpResponseWrapper<ListWrapper<Feed>> getInvolvedFeeds(@Query("userId") String userId,
                                                            @Query("lastFeedId") String lastFeedId);

    @GET(UrlConfig.USER_FEEDS)
    HttpResponseWrapper<ListWrapper<Feed>> getMyFeeds(@Query("fromUserId") String fromUserId,
                                                      @Query("toUserId") String toUserId,
                                                      @Query("lastFeedId") String lastFeedId);

    /**
     * category and anonymous are boxed, so either may be null. Retrofit then omits that form field
     * instead of sending a value.
     */
    @FormUrlEncoded
    @POST(UrlConfig.POST_FEED)
    HttpResponseWrapper<Feed> post(@Field("userId") String userId,
                                   @Field("school") String schoolCode,
                                   @Field("content") String content,
                                   @Field("category") Integer category,
                                   @Field("anonymous") Integer anonymous);

    /**
     * sellType is a primitive and always sent. The four prices are boxed Floats that are left out
     * of the form when null.
     */
    @FormUrlEncoded
    @POST(UrlConfig.POST_SECOND_HAND)
    HttpResponseWrapper<Feed> postSecondHand(@Field("userId") String userId,
                                             @Field("school") String schoolCode,
                                             @Field("content") String content,
                                             @Field("sellType") int sellType,
                                             @Field("primePrice") Float primePrice,
                                             @Field("presentPrice") Float presentPrice,
                                             @Field("maxPrice") Float maxPrice,
                                             @Field("minPrice") Float minPrice);

    @GET(UrlConfig.REALTIME_FEED)
    HttpResponseWrapper<ListWrapper<Feed>> realTimeFeed(@Query("userId") String userId,
                                                        @Query("school") String schoolCode,
                                                        @Query("lastFeedId") String lastFeedId);

    /**
     * Same parameters and reply as realTimeFeed; only the path differs, with /debug appended to
     * the realtime path.
     */
    @GET(UrlConfig.REALTIME_FEED_DEBUG)
    HttpResponseWrapper<ListWrapper<Feed>> realTimeFeedDebug(@Query("userId") String userId,
                                                             @Query("school") String schoolCode,
                                                             @Query("lastFeedId") String lastFeedId);

    /**
     * The request names only the user and feed, with no like or unlike direction. The effect of
     * repeated calls therefore rests with the doLikes endpoint.
     */
    @FormUrlEncoded
    @POST(UrlConfig.DO_LIKES_FEED)
    HttpResponseWrapper<Void> toggleLike(@Field("userId") String userId,
                                         @Field("feedId") String feedId);
}
