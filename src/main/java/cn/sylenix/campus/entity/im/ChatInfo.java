/*
 * Holds one chat's id, name, avatar, type code, member list and creation time, plus two local
 * fields marked @OnlyDB: last update time and last message id. Accessors follow two styles:
 * name-style pairs such as chatId()/chatId(long), and get/set pairs for createdAt and the local
 * fields. The two local setters log the old and new value under the tag IM.ChtInfo before
 * overwriting. Equality and hashing depend only on chatId, so chats with the same id match in sets
 * and maps whatever their other fields hold.
 */
package cn.sylenix.campus.entity.im;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.util.OnlyDB;

import java.util.List;

import timber.log.Timber;

public class ChatInfo implements Entity {

    /**
     * Integer codes for the chatType field; the class itself never branches on them.
     */
    public interface ChatType {
        int ZERO = 0;
        int ONE = 1;
        int V101 = 101;
        int V102 = 102;
        int V103 = 103;
        int V999 = 999;
        int V998 = 998;
    }

    private long chatId;
    private String chatName;
    private String chatAvatar;
    private int chatType;
    private List<TinyUser> chatUsers;
    private long createdAt;

    @OnlyDB
    private long __last_update_time;
    @OnlyDB
    private long __last_message_id;

    public ChatInfo() {
    }

    public ChatInfo(int chatType) {
        this.chatType = chatType;
    }

    public ChatInfo(long chatId, String chatName, String chatAvatar, int chatType, List<TinyUser> chatUsers) {
        this.chatId = chatId;
        this.chatName = chatName;
        this.chatAvatar = chatAvatar;
        this.chatType = chatType;
        this.chatUsers = chatUsers;
    }

    @Override
    public String toString() {
        return "ChatInfo{" +
                ", chatId=" + chatId +
                ", chatName='" + chatName + '\'' +
                ", chatAvatar='" + chatAvatar + '\'' +
                ", chatType=" + chatType +
                ", chatUsers=" + chatUsers +
                ", createdAt=" + createdAt +
                ", __last_update_time=" + __last_update_time +
                ", __last_message_id=" + __last_message_id +
                '}';
    }

    public long getLastMessageId() {
        return __last_message_id;
    }

    /**
     * Logs the transition before assigning, so the log shows the previous id; for example, going
     * from 0 to 42 logs "0 -> 42".
     */
    public void setLastMessageId(long lastMessageId) {
        Timber.tag("IM.ChtInfo").d("更新 lastMessageId: %s -> %s", __last_message_id, lastMessageId);
        __last_message_id = lastMessageId;
    }

    public long getLastUpdateTime() {
        return __last_update_time;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        Timber.tag("IM.ChtInfo").d("更新 lastUpdateTime: %s -> %s", __last_update_time, lastUpdateTime);
        __last_update_time = lastUpdateTime;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long chatId() {
        return chatId;
    }

    public void chatId(long chatId) {
        this.chatId = chatId;
    }

    public String chatName() {
        return chatName;
    }

    public void chatName(String chatName) {
        this.chatName = chatName;
    }

    public String chatAvatar() {
        return chatAvatar;
    }

    public void chatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    public int chatType() {
        return chatType;
    }

    public void chatType(int chatType) {
        this.chatType = chatType;
    }

    public List<TinyUser> chatUsers() {
        return chatUsers;
    }

    public void chatUsers(List<TinyUser> chatUsers) {
        this.chatUsers = chatUsers;
    }

    /**
     * Only chatId is compared, so two instances with the same id but different names, avatars or
     * members are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatInfo chatInfo = (ChatInfo) o;

        return chatId == chatInfo.chatId;

    }

    /**
     * Folds the 64-bit id into 32 bits by XOR-ing the high half into the low half. For example,
     * chatId 0x100000001 gives 0x100000001 ^ 0x1 = 0x100000000, which casts to 0. This is
     * consistent with equals because it uses the same single field.
     */
    @Override
    public int hashCode() {
        return (int) (chatId ^ (chatId >>> 32));
    }
}
