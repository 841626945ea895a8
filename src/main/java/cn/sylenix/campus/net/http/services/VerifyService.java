/*
 * Declares the SMS code request: a blocking GET that sends the phone number as a query parameter
 * and returns the parsed SmsCodeDigit reply.
 */
package cn.sylenix.campus.net.http.services;

import android.support.annotation.WorkerThread;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.SmsCodeDigit;
import cn.sylenix.campus.net.http.UrlConfig;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 用来管理Http短信验证服务相关请求
 */
@WorkerThread
public interface VerifyService {

    @GET(UrlConfig.SEND_SMS)
    HttpResponseWrapper<SmsCodeDigit> sendSms(@Query("phoneNum") String phoneNum);
}
