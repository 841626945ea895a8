package cn.sylenix.campus.entity.composite;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.ShareParam;
import cn.sylenix.campus.entity.SwitchParam;
import cn.sylenix.campus.entity.User;

/**
 * Answer of /system/synch: server time, share texts, switches and the current user.
 */
public class SyncData implements Entity {
    long timeStamp;
    ShareParam shareParam;
    SwitchParam switchParam;
    User user;

    public long getTimeStamp() {
        return timeStamp;
    }

    public ShareParam getShareParam() {
        return shareParam;
    }

    public SwitchParam getSwitchParam() {
        return switchParam;
    }

    public User getUser() {
        return user;
    }
}
