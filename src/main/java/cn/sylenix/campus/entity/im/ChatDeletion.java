/*
 * Holds a sender and recipient user id pair with fluent accessors, where a call with no arguments
 * reads a field and a call with one argument writes it.
 */
package cn.sylenix.campus.entity.im;

import cn.sylenix.campus.entity.Entity;

public class ChatDeletion implements Entity {
    private String fromUserId;
    private String toUserId;

    public ChatDeletion(String fromUserId, String toUserId) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    public String fromUserId() {
        return fromUserId;
    }

    public void fromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String toUserId() {
        return toUserId;
    }

    public void toUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
