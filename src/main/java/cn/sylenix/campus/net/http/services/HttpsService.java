/*
 * Declares the phone-code check and sign-in calls. These are form POSTs that return a User and a
 * SignInResp. Unlike the other interfaces here it has no WorkerThread marker, yet its methods
 * return values directly and still block the caller until the reply arrives.
 */
package cn.sylenix.campus.net.http.services;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.SignInResp;
import cn.sylenix.campus.net.http.UrlConfig;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface HttpsService {
    /**
     * osType is a primitive and always sent. Each String field is dropped from the form when null.
     */
    @FormUrlEncoded
    @POST(UrlConfig.CHECK_CODE)
    HttpResponseWrapper<User> checkCode(@Field("deviceId") String deviceId,
                                        @Field("osType") int osType,
                                        @Field("channel") String channel,
                                        @Field("phoneNum") String phoneNum,
                                        @Field("code") String checkCode,
                                        @Field("versionCode") String versionCode);

    /**
     * Location is optional: a null longitude or latitude leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST(UrlConfig.SIGN_IN)
    HttpResponseWrapper<SignInResp> signIn(@Field("userId") String userId,
                                           @Field("longitude") Double longitude,
                                           @Field("latitude") Double latitude,
                                           @Field("schoolCode") String schoolCode,
                                           @Field("school") String schoolName);

}
