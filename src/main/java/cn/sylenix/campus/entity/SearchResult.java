package cn.sylenix.campus.entity;

import java.util.List;

/**
 * Answer of /search: users for type 1, feeds for type 2.
 */
public class SearchResult implements Entity {
    List<User> users;
    List<Feed> feeds;

    public List<User> getUsers() {
        return users;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }
}
