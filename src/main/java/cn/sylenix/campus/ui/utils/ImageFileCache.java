/*
 * Provides a cache-directory file for a circular avatar image and writes bitmaps to files as JPEG
 * at quality 80. The static block uses circle_avatar.tmp when it exists and otherwise creates a
 * uniquely named temp file. If that creation fails, circleAvatarFile keeps the circle_avatar.tmp
 * path, which does not exist.
 */
package cn.sylenix.campus.ui.utils;

import android.graphics.Bitmap;

import cn.sylenix.campus.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileCache {

    static File cacheDir = App.getInstance().getCacheDir();
    public static File circleAvatarFile;

    static {
        File circletmp = new File(cacheDir, "circle_avatar.tmp");
        if (!circletmp.exists()) {
            try {
                circletmp = File.createTempFile("circle_avatar", null, cacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        circleAvatarFile = circletmp;
    }
    /**
     * A FileNotFoundException from opening the file reaches the caller; a failure while closing is
     * only printed.
     */
    public static void saveBitmap(Bitmap bitmap, File file) throws FileNotFoundException {
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
