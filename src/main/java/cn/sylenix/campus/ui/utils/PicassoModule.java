/*
 * Dagger module that supplies one app-scoped Picasso. Its OkHttp downloader is given
 * Integer.MAX_VALUE as the disk cache size in bytes, and its listener logs each failed load with
 * the exception's message.
 */
package cn.sylenix.campus.ui.utils;

import android.content.Context;
import android.net.Uri;

import cn.sylenix.campus.PerApp;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import timber.log.Timber;

@PerApp
@dagger.Module
public class PicassoModule {

    @Provides
    @PerApp
    Picasso providePicasso(Context context) {
        return new Picasso.Builder(context)
                .downloader(new OkHttpDownloader(context, Integer.MAX_VALUE))
                .listener(new Picasso.Listener() {
                    @Override
                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                        Timber.e(e, e.getMessage());
                    }
                })
                .build();
    }
}
