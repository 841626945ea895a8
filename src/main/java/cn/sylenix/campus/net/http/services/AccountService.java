/*
 * Declares Retrofit calls for a user's friend lists, recent visitors, profile lookup and profile
 * edits, each returning the server's HttpResponseWrapper around a typed payload. The methods
 * return values directly, so each call blocks until the response is parsed, which suits the
 * worker-thread marking. Reads use GET query parameters and writes use POST form fields.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.entity.composite.RecentVisitor;
import cn.sylenix.campus.net.http.UrlConfig;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

@WorkerThread
public interface AccountService {

    /**
     * Wire names come from the annotations, not the Java parameter names. In Retrofit a null
     * String query value is left out of the URL.
     */
    @GET(UrlConfig.MY_FRIENDS)
    HttpResponseWrapper<ListWrapper<User>> getMyFriends(@Query("userId") String userId,
                                                        @Query("lastUserId") String lastUserId);

    @GET(UrlConfig.RECENT_VISITORS)
    HttpResponseWrapper<ListWrapper<RecentVisitor>> getRecentVisitors(@Query("fromUserId") String fromUserId,
                                                                      @Query("toUserId") String toUserId,
                                                                      @Query("lastUserId") String lastUserId);

    /**
     * Unlike the other list calls, this one takes a numeric page instead of a last user id.
     */
    @GET(UrlConfig.SECOND_DEPTH_FRIENDS)
    HttpResponseWrapper<ListWrapper<User>> getSecondDepthFriends(@Query("userId") String userId,
                                                                 @Query("page") int page);

    @GET(UrlConfig.USER_INFO)
    HttpResponseWrapper<User> getUserInfo(@Query("fromUserId") String fromUserId,
                                          @Query("toUserId") String toUserId);

    @FormUrlEncoded
    @POST(UrlConfig.REPORT_USER)
    HttpResponseWrapper<Void> reportUser(@Field("userId") String userId,
                                         @Field("reportUserId") String reportUserId,
                                         @Field("school") String school);

    /**
     * Hobbies travel as one string field. The reply is read into a LinkedHashSet, which drops
     * duplicate entries and keeps arrival order.
     */
    @FormUrlEncoded
    @POST(UrlConfig.UPDATE_HOBBY)
    HttpResponseWrapper<LinkedHashSet<String>> updateHobby(@Field("userId") String userId,
                                                           @Field("hobbies") String hobbies);

    /**
     * Each map entry becomes a form field named by its key, so the caller chooses which profile
     * fields are sent.
     */
    @FormUrlEncoded
    @POST(UrlConfig.UPDATE_INFO)
    HttpResponseWrapper<User> updateInfo(@FieldMap Map<String, Object> fieldsMap);

    /**
     * The Java name organizations maps to the singular form field organization. operateCode is a
     * primitive, so it is always sent.
     */
    @FormUrlEncoded
    @POST(UrlConfig.UPDATE_LEAGUE)
    HttpResponseWrapper<List<Organization>> updateOrganization(@Field("userId") String userId,
                                                               @Field("oldOrganization") String oldOrganization,
                                                               @Field("organization") String organizations,
                                                               @Field("operateCode") int operateCode);

    @FormUrlEncoded
    @POST(UrlConfig.UPLOAD_CONTACTS)
    HttpResponseWrapper<Void> uploadContacts(@Field("userId") String userId,
                                             @Field("contacts") String contacts);

    @FormUrlEncoded
    @POST(UrlConfig.UPLOAD_COVER)
    HttpResponseWrapper<Void> uploadCover(@Field("userId") String userId,
                                          @Field("cover") String cover);

}
