package cn.sylenix.campus.entity;

import java.util.List;

/**
 * A relation feed: user became friends with toUsers.
 */
public class Relation implements Entity {
    User user;
    List<User> toUsers;

    public User getUser() {
        return user;
    }

    public List<User> getToUsers() {
        return toUsers;
    }
}
