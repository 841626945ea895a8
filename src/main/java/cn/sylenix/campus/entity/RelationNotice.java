/*
 * Carries a relation notice: an announcement string, the TinyUser it concerns and an int
 * friendType. setFriendType accepts any int; Type names only 0, 1 and 2, with 0 as NONE and as the
 * field's default.
 */
package cn.sylenix.campus.entity;

public class RelationNotice implements Entity {
    String announce;
    TinyUser user;
    int friendType;

    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public TinyUser getUser() {
        return user;
    }

    public void setUser(TinyUser user) {
        this.user = user;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public interface Type{
        int NONE = 0;
        int FIRST_KIND = 1;
        int SECOND_KIND = 2;
    }
}
