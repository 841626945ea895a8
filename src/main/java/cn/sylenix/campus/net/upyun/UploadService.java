package cn.sylenix.campus.net.upyun;

import com.google.gson.annotations.SerializedName;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * Form upload of one image into the bucket.
 */
public interface UploadService {
    @Multipart
    @POST("/")
    UploadResult upload(@Part("policy") String policy,
                        @Part("signature") String signature,
                        @Part("file") TypedFile file);

    class UploadResult {
        public int code;
        public String message;
        /** path of the stored file within the bucket */
        public String url;
        @SerializedName("image-width")
        public int imageWidth;
        @SerializedName("image-height")
        public int imageHeight;
    }
}
