/*
 * Handles command type 2, an incoming chat message. handle acknowledges the message in the
 * background and stamps it with server time and a read status. It then builds an optional feed
 * companion message, merges the message's ChatInfo into IMModel, shows a notification and hands
 * the messages to IMModel under receivedMessage. resolveChatInfo, sendAck and buildFeedMessage are
 * the protected steps of that flow.
 */
package cn.sylenix.campus.net.im.handlers;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.Updater;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.entity.im.ReceiveMsgAck;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.im.Connection;
import cn.sylenix.campus.net.im.Poster;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.net.im.packet.Ovum;
import cn.sylenix.campus.push.PushEntity;
import cn.sylenix.campus.push.PushReceiver;
import cn.sylenix.campus.util.CollectionUtil;

import timber.log.Timber;

public class ReceiveMessageHandler extends CommandHandler {

    public static final String TAG = "IM.ReceiveMsgHdlr";

    /**
     * The retry loop in sendAck makes at most three sendAck calls, and each failed call is
     * followed by a 2000 ms sleep, so one ack can keep an executor thread busy for about 6
     * seconds.
     */
    public static final int MAX_ACK_RETRIES = 3;
    public static final int RETRY_INTERVAL_MILLIS = 2000;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void handle(@NonNull Connection connection, @NonNull Ovum ovum) {
        Message message = (Message) ovum.data();
        if (message != null) {
            // The ack is sent first, so it goes out even if a later step throws.
            sendAck(message.msgId());
            message.validateInfo();
            message.setReadStatus(1);
            // Receive time and createAt both come from SyncModel's server time rather than the
            // device clock; buildFeedMessage derives its times from these values, so they must be
            // set before it runs.
            long now = App.getApplicationComponent().getSyncModel().getServerTime();
            message.setReceiveTimeMillis(now);
            message.createAt(now);
            Message feedMessage = buildFeedMessage(message);
            ChatInfo chatInfo = resolveChatInfo(message);
            if (null != chatInfo) {
                Timber.d("收到的信息中含有 ChatInfo chatId: %d", chatInfo.chatId());
                // The Updater copies the users, avatar, name and type from oldValue onto newValue,
                // so those four fields keep the values from oldValue, even the users list that
                // resolveChatInfo may have filled in.
                imModel.updateChatInfo(Token.chatInfoUpdate, chatInfo, new Updater<ChatInfo>() {
                    @Override
                    public void update(ChatInfo oldValue, ChatInfo newValue) {
                        newValue.chatUsers(oldValue.chatUsers());
                        newValue.chatAvatar(oldValue.chatAvatar());
                        newValue.chatName(oldValue.chatName());
                        newValue.chatType(oldValue.chatType());
                    }
                });
            }
            // A notification is shown for every non-null incoming message, before IMModel receives
            // it.
            PushEntity entity = new PushEntity(message);
            PushReceiver.showNotification(App.getInstance(), entity);
            // The feed message is passed to IMModel before the message itself, and its receive and
            // create times are one millisecond earlier.
            if (feedMessage != null) {
                imModel.onMessageReceived(Token.receivedMessage, feedMessage);
            }
            imModel.onMessageReceived(Token.receivedMessage, message);
        }
    }

    @Nullable
    protected ChatInfo resolveChatInfo(Message message) {
        // A null ChatInfo is returned as is. A ChatInfo without users gets a one-element list
        // holding the sender: taken from UserModel when known, otherwise a new User built from the
        // message's sender id, name and avatar.
        ChatInfo chatInfo = message.getChatInfo();
        if (chatInfo != null && CollectionUtil.isNullOrEmpty(chatInfo.chatUsers())) {
            UserModel userModel = App.getApplicationComponent().getUserModel();
            TinyUser user = userModel.findUser(message.fromUserId());
            if (user == null) {
                // 缺少 chat user 就只能自己根据消息构造了
                // 只能填充昵称和头像，以及 userId 而已
                user = new User();
                user.setUserId(message.fromUserId());
                user.setUserName(message.getFromUserName());
                user.setAvatar(message.getFromUserAvatar());
            }
            chatInfo.chatUsers(CollectionUtil.listOf(user));
        }
        return chatInfo;
    }

    protected void sendAck(final long msgId) {
        final Poster poster = App.getApplicationComponent().getPoster();
        final ReceiveMsgAck ack = new ReceiveMsgAck(msgId);
        // The retries run on the executor, so handle never waits on network sends; an
        // InterruptedException during the sleep is swallowed and the loop carries on.
        App.getApplicationComponent().getExecutorManager().submit(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (i < MAX_ACK_RETRIES && !poster.sendAck(ack)) {
                    i++;
                    try {
                        Thread.sleep(RETRY_INTERVAL_MILLIS);
                    }
                    catch (InterruptedException e) {
                        // Ignored, keep retrying
                    }
                }
            }
        });
    }

    @CheckResult
    @Nullable
    protected Message buildFeedMessage(Message message) {
        // Returns null unless the message, its feedInfo, the feed and its feedId are all non-null.
        // Example: for a message with receive time 1000 and createAt 1000, the feed message gets
        // 999 for both, read status 0 and the feedInfo's msgId, while sender, chat and channel are
        // copied from the message.
        Message msg = null;
        if (message != null) {
            Message.FeedInfo feedInfo = message.feedInfo();
            if (feedInfo != null) {
                Feed feed = feedInfo.feed();
                if (feed != null && feed.getFeedId() != null) {
                    msg = new Message.Builder()
                        .setFromUserId(message.fromUserId())
                        .setReadStatus(0)
                        .setChatId(message.chatId())
                        .setReceiveTimeMillis(message.getReceiveTimeMillis() - 1)
                        .setCreateAt(message.createAt() - 1)
                        .setMsgId(feedInfo.msgId())
                        .setChannel(message.channel())
                        .setFeedId(feed.getFeedId())
                        .setFeed(feed)
                        .build();
                }
            }
        }
        return msg;
    }
}
