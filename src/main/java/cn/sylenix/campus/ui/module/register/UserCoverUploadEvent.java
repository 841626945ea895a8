/*
 * Event object that pairs a Cover with a boolean success flag, so the result of a cover upload can
 * be passed on as one value through public fields or getters and setters.
 */
package cn.sylenix.campus.ui.module.register;

import cn.sylenix.campus.entity.Cover;

public class UserCoverUploadEvent {

    public Cover cover;
    public boolean success;

    public UserCoverUploadEvent(Cover cover, boolean success) {
        this.cover = cover;
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

}
