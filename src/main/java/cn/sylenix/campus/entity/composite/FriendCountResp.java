package cn.sylenix.campus.entity.composite;

import cn.sylenix.campus.entity.Entity;

/**
 * Answer of /friend/friendCount.
 */
public class FriendCountResp implements Entity {
    int firstLevelCount;
    int secondLevelCount;
    int visitCount;

    public int getFirstLevelCount() {
        return firstLevelCount;
    }

    public int getSecondLevelCount() {
        return secondLevelCount;
    }

    public int getVisitCount() {
        return visitCount;
    }
}
