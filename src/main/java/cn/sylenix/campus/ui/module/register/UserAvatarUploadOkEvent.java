/*
 * Carries a successful upload's remote URI and the uploaded bitmap from the background upload to
 * RegisterActivity's main-thread handler.
 */
package cn.sylenix.campus.ui.module.register;

import android.graphics.Bitmap;

public class UserAvatarUploadOkEvent {
    /**
     * The no-argument form leaves both fields null; RegisterActivity ignores events whose path is
     * empty.
     */
    public UserAvatarUploadOkEvent() {
    }

    public UserAvatarUploadOkEvent(String avatarPath, Bitmap avatarBitmap) {
        this.avatarPath = avatarPath;
        this.avatarBitmap = avatarBitmap;
    }

    public String avatarPath;
    public Bitmap avatarBitmap;

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }
}
