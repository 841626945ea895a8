/*
 * Maps image URLs to local file paths in a private SharedPreferences file named IMAGELOCAL. The
 * preferences object is opened lazily on first use, and writes go through commit, so they complete
 * synchronously. getLocalImage removes a mapping whose file no longer exists while reading it, so
 * stale entries are cleared as they are found.
 */
package cn.sylenix.campus.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.util.FailFast;

import java.io.File;

import javax.inject.Inject;

/**
 * 图片本地存储映射
 */
@PerApp
public class ImageLocalPref  {
    public static final String PREF_NAME = "IMAGELOCAL";
    /**
     * The context comes from the application singleton when the object is constructed, not through
     * injection.
     */
    Context context = App.getInstance();
    private SharedPreferences preferences;

    @Inject
    public ImageLocalPref() {
    }

    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public void saveImagePath(String imageUrl, String imagePath) {
        getEditor().putString(imageUrl, imagePath).commit();
    }

    /**
     * @return null，如果不存在
     */
    @Nullable
    public File getLocalImage(String imageUrl) {
        String filePath = getPreferences().getString(imageUrl, null);
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                return file;
            } else {
                // When the file is gone the key is deleted and the method falls through to return
                // null, as it does for an unknown key.
                getEditor().remove(imageUrl).commit();
            }
        }
        return null;
    }

    /**
     * 根据imageurl删除键值对
     */
    public void removeImage(String imageUrl) {
        getEditor().remove(imageUrl).commit();
    }

    /**
     * Static helper that does not use the preferences. Any exception while creating or checking
     * the File is reported and treated as "does not exist".
     */
    public static boolean fileExists(String imagePath) {
        boolean exist = false;
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                exist = true;
            }
        } catch (Exception e) {
            FailFast.reportThrowable(e);
        }
        return exist;
    }

}
