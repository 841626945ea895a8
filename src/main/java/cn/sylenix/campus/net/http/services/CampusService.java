/*
 * Declares two blocking GETs that list issue and trade feeds for a school. Both take the same
 * user, school and last-feed-id parameters and return a ListWrapper of Feed.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.net.http.UrlConfig;

import retrofit.http.GET;
import retrofit.http.Query;

@WorkerThread
public interface CampusService {
    /**
     * schoolName is sent under the query name school, the same key that FeedService fills with a
     * school code.
     */
    @GET(UrlConfig.ISSUE_FEEDS)
    HttpResponseWrapper<ListWrapper<Feed>> getIssueFeeds(@Query("userId") String userId,
                                                         @Query("school") String schoolName,
                                                         @Query("lastFeedId") String lastFeedId);

    @GET(UrlConfig.TRADE_FEEDS)
    HttpResponseWrapper<ListWrapper<Feed>> getTradeFeeds(@Query("userId") String userId,
                                                         @Query("school") String schoolName,
                                                         @Query("lastFeedId") String lastFeedId);
}
