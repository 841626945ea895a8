/*
 * Handles command type 1, the server's result for a message this client sent. The pending request
 * is looked up in SendingMessagePool by the packet's seqId. Result code 1 adopts the server's
 * msgId, updates the chat's last-message fields and stores a success status. Any other code marks
 * the message failed, removes or stores it through saveFailed, and posts a failure event.
 * updateMessage is the shared step that writes status and id into IMModel.
 */
package cn.sylenix.campus.net.im.handlers;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Updater;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.net.im.Connection;
import cn.sylenix.campus.net.im.SendingMessagePool;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.net.im.packet.Ovum;
import cn.sylenix.campus.net.im.packet.Sperm;

import timber.log.Timber;

public class SendMsgResultHandler extends CommandHandler {

    public static final String TAG = "IM.SendMsgResultHandler";

    // 发送中的消息池
    protected SendingMessagePool sendingMessagePool = App.getApplicationComponent().getSendingMessagePool();

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void handle(@NonNull Connection connection, @NonNull Ovum ovum) {
        // A reply whose seqId has no pending request, or whose request carries no message, is
        // ignored and changes nothing.
        Sperm<Message> sperm = sendingMessagePool.removeSending(ovum.seqId());
        if (sperm == null || sperm.data() == null) {
            return;
        }
        Message sentMessage = sperm.data();
        Message o = (Message) ovum.data();
        switch (ovum.rc()) {
            case 1:
                Timber.tag(TAG).d("发送消息成功");
                /* 修改信息的 msg id, status */
                /* 修改 info 的 lastMessage, lastMessageId, lastUpdateTime */
                Message.FeedInfo feedInfo = o != null ? o.feedInfo() : null;
                // Built before setSendStatus(0), so the feed message's status is set to success
                // separately below.
                Message feedMessage = buildFeedMessage(sentMessage, feedInfo);
                // removeMessages runs while sentMessage still carries its local msgId; only
                // afterwards is the server's msgId copied in, and updateMessage then stores it
                // under the new id. Without a reply payload the local id is kept.
                if (o != null) {
                    Timber.tag(TAG).d("更新 msgId: %s -> %s", sentMessage.msgId(), o.msgId());
                    imModel.removeMessages(sentMessage);
                    sentMessage.msgId(o.msgId());
                }
                // The chat's last-message id and time are set from sentMessage after the msgId
                // change, so they point at the server's id.
                ChatInfo chatInfo = imModel.findChatInfo(sentMessage.chatId());
                if (chatInfo != null) {
                    chatInfo.setLastMessageId(sentMessage.msgId());
                    chatInfo.setLastUpdateTime(sentMessage.createAt());
                }
                // Status 0 is set before updateMessage because the Updater copies the send status
                // from this object into the stored message.
                sentMessage.setSendStatus(0);
                updateMessage(sentMessage);
                if (feedMessage != null) {
                    feedMessage.setSendStatus(0);
                    updateMessage(feedMessage);
                }
                imModel.updateLastMessage(sentMessage);
                post(new IMAction.SendMessageSuccess(Token.sendMessage, sentMessage));
                break;
            // Every failure branch sets send status 2 before saveFailed, so a kept message is
            // stored as failed. Code 2 adds a daily-limit text for the user, code 100 uses the
            // messageBlocked token instead of sendMessage, and any other code posts a plain
            // failure.
            case 2:
                sentMessage.setSendStatus(2);
                saveFailed(sentMessage);
                post(new IMAction.SendMessageFail(Token.sendMessage, sentMessage, "一天只能和3个非好友发私信哦!"));
                break;
            case 100:
                sentMessage.setSendStatus(2);
                saveFailed(sentMessage);
                post(new IMAction.SendMessageFail(Token.messageBlocked, sentMessage));
                break;
            default:
                sentMessage.setSendStatus(2);
                saveFailed(sentMessage);
                post(new IMAction.SendMessageFail(Token.sendMessage, sentMessage));
                break;
        }
    }

    @CheckResult
    @Nullable
    protected Message buildFeedMessage(@NonNull Message message, Message.FeedInfo feedInfo) {
        // Returns null unless feedInfo, its feed and the feed's id are all non-null. Example: a
        // sent message with createAt 5000 gives a feed message with createAt 4999, channel fixed
        // at 1 and the feedInfo's msgId. It also takes the message's current send status.
        Message msg = null;
        if (feedInfo != null) {
            Feed feed = feedInfo.feed();
            if (feed != null && feed.getFeedId() != null) {
                msg = new Message.Builder()
                    .setFromUserId(message.fromUserId())
                    .setSendStatus(message.getSendStatus())
                    .setChatId(message.chatId())
                    .setCreateAt(message.createAt() - 1)
                    .setMsgId(feedInfo.msgId())
                    .setChannel(1)
                    .setFeedId(feed.getFeedId())
                    .setFeed(feed)
                    .build();
            }
        }
        return msg;
    }

    /**
     * Messages flagged deleteOnFail are removed from IMModel; all others are written back with
     * their failure status.
     */
    protected void saveFailed(Message message) {
        if (message.deleteOnFail()) {
            imModel.removeMessages(message);
        }
        else {
            updateMessage(message);
        }
    }

    /**
     * Only msgId and send status are copied from the given message onto the stored one (newVal);
     * newVal's other fields stay as they were.
     */
    protected void updateMessage(Message sentMessage) {
        imModel.editMessage(sentMessage, new Updater<Message>() {
            @Override
            public void update(Message val, Message newVal) {
                newVal.msgId(val.msgId());
                newVal.setSendStatus(val.getSendStatus());
            }
        });
    }
}
