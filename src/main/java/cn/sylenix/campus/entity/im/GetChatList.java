/*
 * Wraps a single user id as the entity sent when requesting a chat list.
 */
package cn.sylenix.campus.entity.im;

import cn.sylenix.campus.entity.Entity;

public class GetChatList implements Entity {

    public String fromUserId;

    public GetChatList(String fromUserId) {
        this.fromUserId = fromUserId;
    }
}
