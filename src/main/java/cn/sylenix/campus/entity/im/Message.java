/*
 * Represents one chat message both as a wire entity and as a local record. The body travels as a
 * JSON string in content, and Gson parses it on demand into a cached Content object. Fields marked
 * @OnlyDB hold local state such as send and read status, pool id, receive time and an attached
 * Feed. Readers go through content() and helpers like text(), image() and hasImage(), which
 * tolerate a body that fails to parse. New or changed messages come from the nested Builder, which
 * copies every field and serializes Content back to JSON in build().
 */
package cn.sylenix.campus.entity.im;

import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.ImageSize;
import cn.sylenix.campus.util.JsonIgnore;
import cn.sylenix.campus.util.ObjectUtil;
import cn.sylenix.campus.util.OnlyDB;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class Message implements Entity {

    /**
     * Added to the hashed message id so that the resulting notification ids sit above this offset
     * when the hash is non-negative.
     */
    public static final int NOTIFICATION_ID_OFFSET = 65536;

    private long createAt;
    private String fromUserId;
    private String fromUserName;
    private String fromUserAvatar;
    private String toUserId;
    /**
     * Raw JSON text of the body; contentObj holds its parsed form.
     */
    private String content;
    /**
     * Cache filled lazily by content(), or set directly by Builder.build(); once set, later edits
     * to content are not re-parsed.
     */
    @JsonIgnore
    private Content contentObj;
    private long msgId;
    private long chatId;
    private String chatName;
    private String chatAvatar;
    private ChatInfo chatInfo;
    private int type;
    private int channel;
    private String feedId;
    private FeedInfo feedInfo;

    @OnlyDB
    private boolean deleteOnFail = false;

    @OnlyDB
    private Feed __feed;
    @OnlyDB
    private long __receive_time_millis;   //收到消息的时间
    @OnlyDB
    private long __pool_id;
    @OnlyDB
    private int __read_status;
    @OnlyDB
    private int __send_status;


    /**
     * Result is ObjectUtil.hashOf(msgId) plus 65536; the same msgId always maps to the same id.
     */
    @CheckResult
    public static int getNotificationId(long msgId) {
        return ObjectUtil.hashOf(msgId) + NOTIFICATION_ID_OFFSET;
    }

    /**
     * A null message gives false. TextUtils.equals also treats two nulls as equal, so a message
     * with no sender matches when the account's user id is null too.
     */
    @CheckResult
    public static boolean isFromMe(@Nullable Message message) {
        return message != null && TextUtils.equals(message.fromUserId(), App.getApplicationComponent().getAccountModel().getUserId());
    }

    //region deleteOnFail
    public boolean deleteOnFail() {
        return deleteOnFail;
    }

    public void deleteOnFail(boolean deleteOnFail) {
        this.deleteOnFail = deleteOnFail;
    }
    //endregion

    //region __feed
    public Feed feed() {
        return __feed;
    }

    public void feed(Feed feed) {
        this.__feed = feed;
    }
    //endregion

    //region channel
    public int channel() {
        return channel;
    }

    public void channel(int channel) {
        this.channel = channel;
    }
    //endregion

    //region FeedInfo
    public FeedInfo feedInfo() {
        return feedInfo;
    }

    public void feedInfo(FeedInfo feedInfo) {
        this.feedInfo = feedInfo;
    }
    //endregion

    //region feedId
    public String feedId() {
        return feedId;
    }

    public void feedId(String feedId) {
        this.feedId = feedId;
    }
    //endregion

    //region type
    public int type() {
        return type;
    }

    public void type(int type) {
        this.type = type;
    }

    //endregion

    //region pool_id
    public long getPoolID() {
        return __pool_id;
    }

    public void setPoolId(long poolId) {
        this.__pool_id = poolId;
    }
    //endregion

    //region __read_status
    public int getReadStatus() {
        return __read_status;
    }

    public void setReadStatus(int readStatus) {
        this.__read_status = readStatus;
    }
    //endregion

    //region __send_status
    public int getSendStatus() {
        return __send_status;
    }

    public void setSendStatus(int sendStatus) {
        this.__send_status = sendStatus;
    }
    //endregion

    //region __receive_time_millis
    public long getReceiveTimeMillis() {
        return __receive_time_millis;
    }

    public void setReceiveTimeMillis(long receiveTimeMillis) {
        this.__receive_time_millis = receiveTimeMillis;
    }
    //endregion

    //region chatInfo
    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }
    //endregion

    //region content

    /**
     * 解析Content对象.
     */
    public Content content() {
        // Parses once and caches the result. If Gson throws, the error is logged and null is
        // returned; contentObj stays null, so the next call tries again. A null content string
        // makes Gson return null, which is likewise not cached.
        if (contentObj == null) {
            try {
                contentObj = App.getApplicationComponent().getGson().fromJson(content, Content.class);
            } catch (Exception e) {
                Timber.e(e, "wtf");
            }
        }
        return contentObj;
    }

    /**
     * Fields are package-private so the Builder's content setters can write them directly.
     */
    public static class Content implements Entity {
        //region images
        List<String> image;
        //endregion

        //region text
        String text;
        //endregion

        List<ImageSize> imgSize;

        @Override
        public String toString() {
            return "Content{" +
                    "image=" + image +
                    ", text='" + text + '\'' +
                    ", imgSize=" + imgSize +
                    '}';
        }

        public String text() {
            return text;
        }

        public List<String> image() {
            return image;
        }

        public List<ImageSize> imgSize() {
            return imgSize;
        }
    }
    //endregion

    //region fromUserId
    public String fromUserId() {
        return fromUserId;
    }
    //endregion

    //region fromUserName
    public String getFromUserName() {
        return fromUserName;
    }
    //endregion

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    //region toUserId
    public String toUserId() {
        return toUserId;
    }
    //endregion

    //region createAt
    public long createAt() {
        return createAt;
    }

    public void createAt(long createAt) {
        this.createAt = createAt;
    }
    //endregion

    //region chatId
    public long chatId() {
        return chatId;
    }
    //endregion

    //region chatName
    public String chatName() {
        return chatName;
    }
    //endregion

    //region chatAvatar
    public String chatAvatar() {
        return chatAvatar;
    }
    //endregion

    //region msgId
    public long msgId() {
        return msgId;
    }

    public void msgId(long msgId) {
        this.msgId = msgId;
    }
    //endregion

    //region text
    public String text() {
        // Gives null both when the body fails to parse and when it has no text; the second
        // content() call hits the cache.
        return content() != null ? content().text() : null;
    }
    //endregion

    //region image

    public List<String> image() {
        // Never returns null; a missing body or missing image list yields an immutable empty list,
        // so callers must not add to it.
        if (content() == null || content().image() == null) {
            return Collections.emptyList();
        } else {
            return content().image();
        }
    }
    //endregion

    public List<ImageSize> imgSize() {
        // Same contract as image(): an immutable empty list stands in for any missing piece.
        if (content() == null || content().imgSize() == null) {
            return Collections.emptyList();
        } else {
            return content().imgSize();
        }
    }

    //region hasImage
    public boolean hasImage() {
        // True only when at least one image entry exists; an empty but present list counts as no
        // image.
        return content() != null
                && content().image() != null
                && !content().image().isEmpty();
    }
    //endregion

    //region validateInfo
    // 以 chatInfo 中已有的 id、名称、头像覆盖消息上的对应信息
    public void validateInfo() {
        // A zero chatId and a null name or avatar on chatInfo count as unknown and leave the
        // message's own value in place. For example, chatInfo with id 0 and name "A" keeps the
        // message's chatId but sets chatName to "A".
        if (chatInfo != null) {
            if (0 != chatInfo.chatId()) this.chatId = chatInfo.chatId();
            if (null != chatInfo.chatName()) this.chatName = chatInfo.chatName();
            if (null != chatInfo.chatAvatar()) this.chatAvatar = chatInfo.chatAvatar();
        }
    }
    //endregion

    @Override
    public String toString() {
        return "Message{" +
                "__read_status=" + __read_status +
                ", __send_status=" + __send_status +
                ", chatId=" + chatId +
                ", msgId=" + msgId +
                ", contentObj=" + contentObj +
                ", fromUserId='" + fromUserId + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                ", fromUserAvatar='" + fromUserAvatar + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", createAt=" + createAt +
                ", chatName='" + chatName + '\'' +
                ", chatAvatar='" + chatAvatar + '\'' +
                ", content='" + content + '\'' +
                ", chatInfo=" + chatInfo +
                ", __receive_time_millis=" + __receive_time_millis +
                '}';
    }

    /**
     * msgId is not compared: two messages with the same creation time, chat id and sender are
     * equal even when their ids or bodies differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Message message = (Message) o;

        return createAt == message.createAt
                && chatId == message.chatId
                && !(fromUserId != null ? !fromUserId.equals(message.fromUserId) : message.fromUserId != null);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals uses. Each long is folded to 32 bits and
        // mixed with the usual 31 multiplier; for example, a null sender, chatId 1 and createAt 0
        // give 31*(31*0+1)+0 = 31.
        int result = fromUserId != null ? fromUserId.hashCode() : 0;
        result = 31 * result + (int) (chatId ^ (chatId >>> 32));
        result = 31 * result + (int) (createAt ^ (createAt >>> 32));
        return result;
    }

    /**
     * Integer codes for the channel field, named only by value.
     */
    public interface Channel {
        int ZERO = 0;
        int ONE = 1;
    }

    public interface Type {
        int ZERO = 0;
        int ONE = 1;
    }

    /**
     * Four integer codes stored in the local send status.
     */
    public interface SendStatus {
        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
    }

    public interface ReadStatus {
        int ZERO = 0;
        int ONE = 1;
    }

    /**
     * Plain holder of a sequence id, message id, creation time and Feed, with fluent get/set
     * pairs.
     */
    public static class FeedInfo implements Entity {
        //region seqId
        private long seqId;
        //endregion

        //region msgId
        private long msgId;
        //endregion

        //region createdAt
        private long createdAt;
        //endregion

        private Feed feed;

        public long seqId() {
            return seqId;
        }

        public void seqId(long seqId) {
            this.seqId = seqId;
        }

        public long msgId() {
            return msgId;
        }

        public void msgId(long msgId) {
            this.msgId = msgId;
        }

        public long createdAt() {
            return createdAt;
        }

        public void createdAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public Feed feed() {
            return feed;
        }

        public void feed(Feed feed) {
            this.feed = feed;
        }
    }

    /**
     * Collects field values and produces a new Message on each build(). The Content object is not
     * copied, so messages built from one builder share it.
     */
    public static class Builder {
        //region data
        private Content content;
        private String fromUserId;
        private String fromUserName;
        private String fromUserAvatar;
        private String toUserId;
        private long createAt;
        private long chatId;
        private String chatName;
        private String chatAvatar;
        private long msgId;
        private int type;
        private int channel;
        private String feedId;
        private FeedInfo feedInfo;
        private Feed feed;
        //endregion

        //region local data
        private int sendStatus;
        private int readStatus;
        private long receiveTimeMillis;
        //endregion

        private boolean deleteOnFail;

        /**
         * Starts with an empty Content so setText, setImage and setImgSize can be called without
         * setContent; feedInfo stays null here.
         */
        public Builder() {
            content = new Content();
        }

        /**
         * A null source gives the same empty Content as the no-arg constructor, plus a fresh
         * FeedInfo.
         */
        public Builder(Message src) {
            if (src == null) {
                content = new Content();
                feedInfo = new FeedInfo();
                return;
            }

            // Reuses the source's parsed Content rather than a copy, so setText and the other
            // content setters also change the source's cached content. If the source was never
            // parsed, its JSON is parsed first; an empty Content is used only when that yields nothing.
            content = src.content() == null ? new Content() : src.contentObj;
            fromUserId = src.fromUserId;
            fromUserName = src.fromUserName;
            fromUserAvatar = src.fromUserAvatar;
            toUserId = src.toUserId;
            createAt = src.createAt;
            chatId = src.chatId;
            chatName = src.chatName;
            chatAvatar = src.chatAvatar;
            msgId = src.msgId;
            type = src.type;
            channel = src.channel;
            feedId = src.feedId;
            feedInfo = src.feedInfo;
            feed = src.__feed;
            sendStatus = src.__send_status;
            readStatus = src.__read_status;
            receiveTimeMillis = src.__receive_time_millis;
            deleteOnFail = src.deleteOnFail;
        }

        //region Setters of Message Content
        public Builder setContent(Content c) {
            // Replaces the Content that the content setters write into; passing null makes any
            // later setText, setImage or setImgSize throw NullPointerException.
            this.content = c;
            return this;
        }

        /**
         * Writes into the current Content object, so calling setContent afterwards discards this
         * text.
         */
        public Builder setText(String text) {
            content.text = text;
            return this;
        }

        public Builder setImage(List<String> image) {
            content.image = image;
            return this;
        }

        public Builder setImgSize(List<ImageSize> imgSize) {
            content.imgSize = imgSize;
            return this;
        }
        //endregion

        //region Setters of Message Attributes
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setFeedInfo(FeedInfo feedInfo) {
            this.feedInfo = feedInfo;
            return this;
        }

        public Builder setFeed(Feed feed) {
            this.feed = feed;
            return this;
        }

        public Builder setDeleteOnFail(boolean deleteOnFail) {
            this.deleteOnFail = deleteOnFail;
            return this;
        }

        public Builder setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
            return this;
        }

        public Builder setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
            return this;
        }

        public Builder setFromUserAvatar(String fromUserAvatar) {
            this.fromUserAvatar = fromUserAvatar;
            return this;
        }

        public Builder setToUserId(String toUserId) {
            this.toUserId = toUserId;
            return this;
        }

        public Builder setCreateAt(long createAt) {
            this.createAt = createAt;
            return this;
        }

        public Builder setReceiveTimeMillis(long receiveTimeMillis) {
            this.receiveTimeMillis = receiveTimeMillis;
            return this;
        }

        public Builder setChatId(long chatId) {
            this.chatId = chatId;
            return this;
        }

        public Builder setChatName(String chatName) {
            this.chatName = chatName;
            return this;
        }

        public Builder setChatAvatar(String chatAvatar) {
            this.chatAvatar = chatAvatar;
            return this;
        }

        public Builder setMsgId(long msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder setSendStatus(int sendStatus) {
            this.sendStatus = sendStatus;
            return this;
        }

        public Builder setReadStatus(int readStatus) {
            this.readStatus = readStatus;
            return this;
        }
        //endregion

        public Message build() {
            Message message = new Message();

            message.contentObj = content;
            // A serialization failure is only logged, leaving the JSON string null while
            // contentObj is still set.
            try {
                message.content = App.getApplicationComponent().getGson().toJson(content, Content.class);
            } catch (Exception e) {
                Timber.e(e, "wtf");
            }

            message.fromUserId = this.fromUserId;
            message.fromUserName = fromUserName;
            message.fromUserAvatar = this.fromUserAvatar;
            message.toUserId = this.toUserId;
            message.createAt = this.createAt;
            message.chatId = this.chatId;
            message.chatName = this.chatName;
            message.chatAvatar = this.chatAvatar;
            message.msgId = this.msgId;
            message.type = this.type;
            message.channel = this.channel;
            message.feedId = this.feedId;
            message.feedInfo = this.feedInfo;
            message.__feed = this.feed;
            message.__send_status = this.sendStatus;
            message.__read_status = this.readStatus;
            message.__receive_time_millis = this.receiveTimeMillis;
            message.deleteOnFail = this.deleteOnFail;

            return message;
        }
    }
}
