/*
 * Wraps the ChatInfo of a chat deleted by someone other than the current user, with a plain getter
 * and setter.
 */
package cn.sylenix.campus.entity.im;

import cn.sylenix.campus.entity.Entity;

public class PassiveChatDelete implements Entity {

    ChatInfo chatInfo;

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }
}
