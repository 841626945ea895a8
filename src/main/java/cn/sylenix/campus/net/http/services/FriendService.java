/*
 * Declares calls for friend requests, approval, removal, common and recommended friends, and
 * friend counts. Writes are blocking form POSTs, and reads are GETs returning wrapped users or a
 * FriendCountResp.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.FriendCountResp;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.net.http.UrlConfig;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

@WorkerThread
public interface FriendService {

    /**
     * hisUserId and description go out as toUserId and announce.
     */
    @FormUrlEncoded
    @POST(UrlConfig.APPLY_FRIEND)
    HttpResponseWrapper<Void> addFriend(@Field("userId") String userId,
                                        @Field("toUserId") String hisUserId,
                                        @Field("announce") String description);

    @FormUrlEncoded
    @POST(UrlConfig.CHECK_FRIEND)
    HttpResponseWrapper<Void> approveFriend(@Field("userId") String userId,
                                            @Field("toUserId") String toUserId,
                                            @Field("checkType") int checkType);

    /**
     * This call names its first field fromUserId, while the other POSTs here use userId.
     */
    @FormUrlEncoded
    @POST(UrlConfig.REMOVE_FRIEND)
    HttpResponseWrapper<Void> delFriend(@Field("fromUserId") String userId,
                                        @Field("toUserId") String hisUserId);

    @GET(UrlConfig.COMMON_FRIENDS)
    HttpResponseWrapper<ListWrapper<User>> getCommonFriends(@Query("fromUserId") String fromUserId,
                                                            @Query("toUserId") String toUserId,
                                                            @Query("lastUserId") String lastUserId);

    @GET(UrlConfig.FRIEND_COUNT)
    HttpResponseWrapper<FriendCountResp> getFriendCount(@Query("userId") String userId);

    /**
     * Returns a plain List with no ListWrapper and takes no last-id parameter.
     */
    @GET(UrlConfig.RECOMMENDED_FRIENDS)
    HttpResponseWrapper<List<User>> getRecommendedFriends(@Query("userId") String userId);
}
