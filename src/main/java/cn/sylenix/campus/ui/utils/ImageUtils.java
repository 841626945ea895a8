/*
 * Decodes image files at reduced size, recompresses them as JPEG, downsizes in-memory bitmaps and
 * saves a remote image into a campus folder on external storage. Sampled decoding reads the file
 * twice: first for its bounds only, then with a power-of-two sample size chosen so that both sides
 * stay at least the desired size. saveImageToGallery runs on the app executor and, from its
 * finally block, posts an ImageSavedEvent with the caller's callback on every attempt, whether or
 * not it saved.
 */
package cn.sylenix.campus.ui.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.ImageSize;
import cn.sylenix.campus.event.BaseEvent;

import com.squareup.picasso.Picasso;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

public class ImageUtils {

    public static final String appFolder = "campus";

    public static Bitmap decodeSampledFile(File file, int desired) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Get the dimensions of bitmap
        options.inJustDecodeBounds = true;
        FileInputStream boundsStream = new FileInputStream(file);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            closeQuietly(boundsStream);
        }

        int scale = 1;

        // Doubles the scale while both halved sides still reach desired. For 4000x3000 with
        // desired 700 it stops at scale 4, giving 1000x750.
        while (options.outWidth / scale / 2 >= desired && options.outHeight / scale / 2 >= desired) {
            scale *= 2;
        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();

        options2.inSampleSize = scale;

        FileInputStream stream = new FileInputStream(file);
        try {
            // A fresh options object is used so that inJustDecodeBounds is off and pixels are
            // actually decoded.
            return BitmapFactory.decodeStream(stream, null, options2);
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * size receives the dimensions of the sampled bitmap, not of the source file; the bitmap is
     * recycled once its JPEG has been written.
     */
    public static void compressToFile(File source, int desired, File destination, ImageSize size) throws FileNotFoundException {
        Bitmap bitmap = decodeSampledFile(source, desired);
        if (size != null) {
            size.height = bitmap.getHeight();
            size.width = bitmap.getWidth();
        }
        FileOutputStream out = new FileOutputStream(destination);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            closeQuietly(out);
        }
        bitmap.recycle();
    }

    public static Bitmap downscaleBitmap(Bitmap source, int desired) {
        int width, height;

        width = source.getWidth();
        height = source.getHeight();

        int scale = 1;

        // Uses the same halving rule as decodeSampledFile. For 1080x1920 with desired 500 it gives
        // scale 2 and a 540x960 result, created as a new bitmap beside the source.
        while (width / scale / 2 >= desired && height / scale / 2 >= desired) {
            scale *= 2;
        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();

        options2.inSampleSize = scale;

        return Bitmap.createScaledBitmap(source, source.getWidth() / scale, source.getHeight() / scale, true);
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            Timber.e(e, "close failed");
        }
    }

    public static Bitmap decodeSampledUri(Uri uri, int desired) throws FileNotFoundException {
        // Treats the uri's path as a file path, so the file-based sampling logic applies.
        return decodeSampledFile(new File(uri.getPath()), desired);
    }

    public static void saveImageToGallery(final Context context, final @Nullable Object callback, final String uri, final String path, final String name) {
        App.getApplicationComponent().getExecutorManager().submit(new Runnable() {
            @Override
            public void run() {

                ContentResolver contentResolver = context.getContentResolver();
                OutputStream outputStream = null;
                try {
                    File appDir = new File(Environment.getExternalStorageDirectory(), appFolder);
                    // mkdirs also returns false for an existing folder, so the save stops only
                    // when something other than a directory already occupies the path.
                    if (!appDir.mkdirs() && appDir.exists() && !appDir.isDirectory()) {
                        Timber.e("SaveImage", "创建文件夹失败");
                        return;
                    }

                    // path becomes the file name, with .jpeg appended, inside the campus folder.
                    Uri storeUrl = Uri.fromFile(new File(appDir, path + ".jpeg"));
                    Timber.d("SaveImage", "Image Uri: " + uri);
                    Timber.d("SaveImage", "Store Url: " + storeUrl);

                    Bitmap bitmap;
                    App.getApplicationComponent().getPicasso();

                    // get() loads synchronously and returns the decoded bitmap, which is why the
                    // whole job runs on the executor rather than on the caller's thread.
                    bitmap = Picasso.with(context).load(uri).get();

                    if (bitmap != null) {

                        outputStream = contentResolver.openOutputStream(storeUrl);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        Timber.d("SaveImage", "Image compressed to target url");
                        // Asks the media scanner to index the new file so that it shows up in
                        // gallery apps.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storeUrl));
                    } else {
                        contentResolver.delete(storeUrl, null, null);
                        Timber.d("SaveImage", "Save image failed");
                    }
                } catch (Throwable throwable) {
                    Timber.e(throwable, "SaveImage wtf");

                } finally {
                    // Posted in finally, so it is sent after success, failure and the early return
                    // alike; the callback lets the requester recognise its own event.
                    App.getApplicationComponent().getEventBus().post(new ImageSavedEvent(callback));
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Timber.e("SaveImage", "wtf", e);
                        }
                    }
                }
            }
        });
    }

    public static class ImageSavedEvent extends BaseEvent {

        public ImageSavedEvent(@Nullable Object callback) {
            super(callback);
        }
    }


}
