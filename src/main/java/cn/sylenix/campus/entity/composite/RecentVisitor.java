package cn.sylenix.campus.entity.composite;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.User;

/**
 * One row of /user/recentVisitors: who visited and when.
 */
public class RecentVisitor implements Entity {
    User user;
    long visitTime;

    public User getUser() {
        return user;
    }

    public long getVisitTime() {
        return visitTime;
    }
}
