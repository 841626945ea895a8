/*
 * Declares a single blocking search GET that combines keywords, a range level, an optional
 * category and a school into one SearchResult.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.SearchResult;
import cn.sylenix.campus.net.http.UrlConfig;

import retrofit.http.GET;
import retrofit.http.Query;

@WorkerThread
public interface SearchService {

    /**
     * range is sent as a plain int, and the SearchRange constants 0 to 2 are the values defined
     * for it. categoryNumber is boxed and omitted from the query when null.
     */
    @GET(UrlConfig.SEARCH)
    HttpResponseWrapper<SearchResult> search(@Query("userId") String userId,
                                             @Query("keywords") String keyword,
                                             @Query("searchRange") int range,
                                             @Query("category") Integer categoryNumber,
                                             @Query("school") String schoolCode);

    interface SearchRange {
        int RANGE_FIRST = 0;
        int RANGE_SECOND = 1;
        int RANGE_THIRD = 2;
    }
}
