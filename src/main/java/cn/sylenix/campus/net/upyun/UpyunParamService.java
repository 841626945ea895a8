package cn.sylenix.campus.net.upyun;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.net.http.UrlConfig;

import retrofit.http.GET;

/**
 * The app's server signs each image upload: it hands out the policy and signature that the
 * upload form needs.
 */
public interface UpyunParamService {
    @GET(UrlConfig.PIC_TOKEN)
    HttpResponseWrapper<UpyunParam> getUploadParam();

    class UpyunParam implements Entity {
        public String policy;
        public String signature;
    }
}
