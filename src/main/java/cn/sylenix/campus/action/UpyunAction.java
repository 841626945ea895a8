package cn.sylenix.campus.action;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.ImageSize;
import cn.sylenix.campus.net.http.UrlConfig;
import cn.sylenix.campus.net.upyun.UploadService;
import cn.sylenix.campus.net.upyun.UpyunModule;
import cn.sylenix.campus.net.upyun.UpyunParamService;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import retrofit.mime.TypedFile;

/**
 * Uploads images to the picture bucket with a policy the app's server signs. Blocking: call it
 * off the main thread.
 */
@PerApp
public class UpyunAction {
    @Inject
    UpyunParamService upyunParamService;
    @Inject
    UploadService uploadService;

    @Inject
    public UpyunAction() {
    }

    public String upload(File file) throws Exception {
        return upload(file, new ImageSize());
    }

    /**
     * Returns the image's URL and puts the stored image's size into size.
     */
    public String upload(File file, ImageSize size) throws Exception {
        UpyunParamService.UpyunParam param = upyunParamService.getUploadParam().check().data;
        UploadService.UploadResult result = uploadService.upload(param.policy, param.signature,
                new TypedFile("image/jpeg", file));
        if (result.code != 200) {
            throw new IOException("upload failed: " + result.code + " " + result.message);
        }
        size.width = result.imageWidth;
        size.height = result.imageHeight;
        return UrlConfig.at(UpyunModule.ENDPOINT) + result.url;
    }

    /**
     * The file path behind a picked image's uri: a file uri's own path, or the media store's path
     * of a content uri.
     */
    public static String getRealPathFromUri(Activity activity, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
