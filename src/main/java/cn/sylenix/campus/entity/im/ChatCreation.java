/*
 * Carries two user ids, a sender and a recipient, as a plain entity whose public fields the
 * constructor sets.
 */
package cn.sylenix.campus.entity.im;

import cn.sylenix.campus.entity.Entity;

public class ChatCreation implements Entity {
    public String fromUserId;
    public String toUserId;

    public ChatCreation(String fromUserId, String toUserId) {
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }
}
