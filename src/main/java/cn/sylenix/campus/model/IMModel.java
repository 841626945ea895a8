package cn.sylenix.campus.model;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.Updater;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.MessageEvent;
import cn.sylenix.campus.net.im.SendingMessagePool;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.util.CollectionUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Chat store for one-to-one IM: chat infos and messages persisted in the db, the unread count,
 * per-chat drafts and the pending messages of feed chats, the last two in memory only.
 * <p/>
 * A message counts as unread while its read status is {@link Message.ReadStatus#ONE}, the status
 * ReceiveMessageHandler gives every message it receives.
 */
@PerApp
public class IMModel extends ModelWithDB {

    public static final String TAG = "IM.Model";

    protected static final String chatInfosKey = "IMChatInfo";
    protected static final String messagesKey = "IMMessage";

    /**
     * Oldest first: by createAt, then by msgId. The chat screen shows messages in this order.
     */
    public static final Comparator<Message> messageTimeComparator = new Comparator<Message>() {
        @Override
        public int compare(Message lhs, Message rhs) {
            int result = compareLong(lhs.createAt(), rhs.createAt());
            return result != 0 ? result : compareLong(lhs.msgId(), rhs.msgId());
        }
    };

    /**
     * Newest first: by last update time, then by creation time.
     */
    protected static final Comparator<ChatInfo> chatNewestFirst = new Comparator<ChatInfo>() {
        @Override
        public int compare(ChatInfo lhs, ChatInfo rhs) {
            int result = compareLong(rhs.getLastUpdateTime(), lhs.getLastUpdateTime());
            return result != 0 ? result : compareLong(rhs.getCreatedAt(), lhs.getCreatedAt());
        }
    };

    @Inject
    protected Context context;
    @Inject
    protected NoticeModel noticeModel;
    @Inject
    protected SendingMessagePool sendingMessagePool;

    /**
     * The db Gson keeps the OnlyDB fields (read and send status, last update time), which the
     * network Gson drops. Must stay above the two sets: loadDataSet deserializes with it at once.
     */
    protected final Gson dbGson = App.getApplicationComponent().getDbGson();

    /**
     * Stored as "IMChatInfo:chatId".
     */
    protected final AutoStoreSet<ChatInfo> chatInfos = loadDataSet(chatInfosKey, new EntityTransformer<ChatInfo>() {
        @Override
        public Pair<String, String> serialize(@NonNull ChatInfo entity) {
            return new Pair<>(String.valueOf(entity.chatId()), dbGson.toJson(entity, ChatInfo.class));
        }

        @Override
        public ChatInfo deserialize(@NonNull String entity) {
            return dbGson.fromJson(entity, ChatInfo.class);
        }
    });

    /**
     * Stored as "IMMessage:chatId_msgId". The msgId is part of the key, so a message must be
     * removed before its msgId changes, as SendMsgResultHandler does.
     */
    protected final AutoStoreSet<Message> messages = loadDataSet(messagesKey, new EntityTransformer<Message>() {
        @Override
        public Pair<String, String> serialize(@NonNull Message entity) {
            return new Pair<>(entity.chatId() + "_" + entity.msgId(), dbGson.toJson(entity, Message.class));
        }

        @Override
        public Message deserialize(@NonNull String entity) {
            return dbGson.fromJson(entity, Message.class);
        }
    });

    /**
     * chatId to the chat key (feed id) last shown in that chat.
     */
    protected final Map<Long, String> chatDrafts = new ConcurrentHashMap<>();

    /**
     * Chat key (feed id) to the local messages made in that feed chat.
     */
    protected final Map<String, List<Message>> pendingMessages = new ConcurrentHashMap<>();

    @Inject
    public IMModel() {
        // Nothing sends a message before this process starts, so a message stored while sending
        // was cut off and has failed. Only memory is changed: the injected fields, needed to post
        // or save, are not set yet.
        for (Message message : messages) {
            if (message != null && message.getSendStatus() == Message.SendStatus.ONE) {
                message.setSendStatus(Message.SendStatus.TWO);
            }
        }
    }

    @Override
    protected String getPrefName() {
        return "im_pref";
    }

    @Override
    protected int getCapacity(String key) {
        return chatInfosKey.equals(key) ? 500 : 5000;
    }

    // ===== Chat infos =====

    /**
     * All stored chats, newest first, in a new list the caller may change.
     */
    @NonNull
    public List<ChatInfo> getChatInfos() {
        List<ChatInfo> result = new ArrayList<>(chatInfos);
        Collections.sort(result, chatNewestFirst);
        return result;
    }

    @Nullable
    public ChatInfo findChatInfo(long chatId) {
        for (ChatInfo info : chatInfos) {
            if (info != null && info.chatId() == chatId) {
                return info;
            }
        }
        return null;
    }

    /**
     * The one-to-one chat whose only member is this user, or null.
     */
    @Nullable
    public ChatInfo findSingleChatInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        for (ChatInfo info : chatInfos) {
            List<TinyUser> users = info == null ? null : info.chatUsers();
            if (users != null && users.size() == 1 && users.get(0) != null
                    && TextUtils.equals(users.get(0).getUserId(), userId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Same as {@link #findSingleChatInfo(String)}.
     */
    @Nullable
    public ChatInfo getChatInfoByUserId(String userId) {
        return findSingleChatInfo(userId);
    }

    /**
     * The notice chat (type 102). Its last update time is raised to the newest unread notice's
     * time when that is later.
     */
    @Nullable
    public ChatInfo getNotifyChatInfo() {
        ChatInfo notifyChatInfo = null;
        for (ChatInfo info : chatInfos) {
            if (info != null && info.chatType() == ChatInfo.ChatType.V102) {
                notifyChatInfo = info;
                break;
            }
        }
        if (notifyChatInfo != null && noticeModel != null) {
            NoticeEntity newest = noticeModel.getFirstNotice();
            if (newest != null && newest.getCreatedAt() > notifyChatInfo.getLastUpdateTime()) {
                notifyChatInfo.setLastUpdateTime(newest.getCreatedAt());
            }
        }
        return notifyChatInfo;
    }

    /**
     * Stores the given chats and posts a ChatInfoUpdateEvent with them under the token. With
     * replaceAll, as for the full chat list, stored chats missing from the list are dropped; a
     * null list drops nothing. Chats without an id are skipped.
     */
    public synchronized void updateChatInfos(EventToken token, @Nullable List<ChatInfo> infos, boolean replaceAll) {
        int unreadBefore = getUnreadCount();
        List<ChatInfo> updated = new ArrayList<>();
        if (infos != null) {
            Set<Long> ids = new HashSet<>();
            for (ChatInfo info : infos) {
                if (info == null || info.chatId() == 0) {
                    Timber.tag(TAG).w("忽略没有 chatId 的 ChatInfo: %s", info);
                    continue;
                }
                ids.add(info.chatId());
                keepLocalFields(findChatInfo(info.chatId()), info);
                chatInfos.add(info);
                updated.add(info);
            }
            if (replaceAll) {
                List<ChatInfo> stale = new ArrayList<>();
                for (ChatInfo info : chatInfos) {
                    if (!ids.contains(info.chatId())) {
                        stale.add(info);
                    }
                }
                if (!stale.isEmpty()) {
                    Timber.tag(TAG).d("移除 %d 个已不在列表中的会话", stale.size());
                    chatInfos.removeAll(stale);
                }
            }
        }
        Timber.tag(TAG).d("更新了 %d 个会话", updated.size());
        post(new ChatInfoUpdateEvent(token, updated));
        postUnreadCountIfChanged(unreadBefore);
    }

    /**
     * Stores one chat. When it is already stored, the updater gets (stored, given) and the given
     * one, as the updater left it, replaces the stored one. A chat without an id is not stored.
     */
    public synchronized void updateChatInfo(EventToken token, @NonNull ChatInfo info, @Nullable Updater<ChatInfo> updater) {
        if (info.chatId() == 0) {
            Timber.tag(TAG).w("忽略没有 chatId 的 ChatInfo: %s", info);
            return;
        }
        ChatInfo stored = findChatInfo(info.chatId());
        if (stored != null && updater != null) {
            updater.update(stored, info);
        }
        keepLocalFields(stored, info);
        chatInfos.add(info);
        post(new ChatInfoUpdateEvent(token, CollectionUtil.listOf(info)));
    }

    /**
     * Drops the chat with its messages and draft.
     */
    public synchronized void removeChatInfo(@NonNull ChatInfo info) {
        int unreadBefore = getUnreadCount();
        long chatId = info.chatId();
        chatInfos.remove(info);
        List<Message> chatMessages = collectMessages(chatId);
        if (!chatMessages.isEmpty()) {
            messages.removeAll(chatMessages);
        }
        chatDrafts.remove(chatId);
        Timber.tag(TAG).d("删除会话 chatId: %d, 以及 %d 条消息", chatId, chatMessages.size());
        post(new ChatInfoUpdateEvent(Token.chatInfoUpdate, new ArrayList<ChatInfo>()));
        postUnreadCountIfChanged(unreadBefore);
    }

    /**
     * Makes the message the chat's last one when it is not older than the current last one.
     */
    public synchronized void updateLastMessage(@NonNull Message message) {
        ChatInfo info = findChatInfo(message.chatId());
        if (info == null) {
            Timber.tag(TAG).w("找不到消息所在的会话, chatId: %d", message.chatId());
            return;
        }
        if (message.createAt() >= info.getLastUpdateTime()) {
            info.setLastMessageId(message.msgId());
            info.setLastUpdateTime(message.createAt());
            chatInfos.add(info);
            post(new ChatInfoUpdateEvent(Token.chatInfoUpdate, CollectionUtil.listOf(info)));
        }
    }

    // ===== Messages =====

    /**
     * The chat's messages in a new list the caller may change, unsorted. A message still marked
     * sending that the live pool no longer holds is marked failed.
     */
    @NonNull
    public List<Message> findChatMessages(long chatId) {
        List<Message> result = collectMessages(chatId);
        for (Message message : result) {
            if (message.getSendStatus() == Message.SendStatus.ONE && message.getPoolID() != 0
                    && sendingMessagePool != null && !sendingMessagePool.isMessageSending(message)) {
                message.setSendStatus(Message.SendStatus.TWO);
            }
        }
        return result;
    }

    /**
     * Stores a received message, makes it the chat's last one and posts ReceiveMessageEvent. A
     * second copy of a stored msgId in the same chat is ignored. The notification is not shown
     * here: ReceiveMessageHandler does it.
     */
    public synchronized void onMessageReceived(EventToken token, @NonNull Message message) {
        if (message.msgId() != 0 && findByMsgId(message.chatId(), message.msgId()) != null) {
            Timber.tag(TAG).d("重复的消息, 忽略 msgId: %d", message.msgId());
            return;
        }
        messages.add(message);
        ChatInfo info = findChatInfo(message.chatId());
        if (info != null && message.createAt() >= info.getLastUpdateTime()) {
            info.setLastMessageId(message.msgId());
            info.setLastUpdateTime(message.createAt());
            chatInfos.add(info);
        }
        post(new ReceiveMessageEvent(token, message));
        if (message.getReadStatus() == Message.ReadStatus.ONE) {
            post(new UnreadMessageCountChangeEvent(Token.unreadCountChange, getUnreadCount()));
        }
    }

    /**
     * Stores the message. If an equal one is stored, a null updater replaces it with this one;
     * otherwise the updater gets (message, stored) and the stored one, as changed, is kept.
     */
    public synchronized void editMessage(@NonNull Message message, @Nullable Updater<Message> updater) {
        Message stored = findStored(message);
        if (stored != null) {
            // Removed first: the db key holds the msgId, which the updater may change.
            messages.remove(stored);
            if (updater != null && stored != message) {
                updater.update(message, stored);
                messages.add(stored);
                return;
            }
        }
        messages.add(message);
    }

    /**
     * Removes the messages from memory and db.
     */
    public synchronized void removeMessages(Message... toRemove) {
        if (toRemove == null || toRemove.length == 0) {
            return;
        }
        int unreadBefore = getUnreadCount();
        for (Message message : toRemove) {
            if (message == null) {
                continue;
            }
            Message stored = findStored(message);
            if (stored != null && stored != message) {
                messages.remove(stored);
            }
            messages.remove(message);
        }
        postUnreadCountIfChanged(unreadBefore);
    }

    // ===== Unread =====

    /**
     * Unread messages over all stored chats.
     */
    public int getUnreadCount() {
        Set<Long> chatIds = new HashSet<>();
        for (ChatInfo info : chatInfos) {
            chatIds.add(info.chatId());
        }
        int count = 0;
        for (Message message : messages) {
            if (message != null && message.getReadStatus() == Message.ReadStatus.ONE
                    && chatIds.contains(message.chatId())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Marks the chat's messages read. If any was unread, its notification is cancelled and
     * UnreadMessageCountChangeEvent is posted.
     */
    public synchronized void markChatRead(long chatId) {
        int marked = 0;
        for (Message message : collectMessages(chatId)) {
            if (message.getReadStatus() == Message.ReadStatus.ONE) {
                message.setReadStatus(Message.ReadStatus.ZERO);
                messages.add(message);
                marked++;
            }
        }
        if (marked > 0) {
            Timber.tag(TAG).d("会话 %d 的 %d 条消息已读", chatId, marked);
            cancelNotification(chatId);
            post(new UnreadMessageCountChangeEvent(Token.unreadCountChange, getUnreadCount()));
        }
    }

    // ===== Drafts and pending messages =====

    /**
     * The chat key last recorded for the chat, or null.
     */
    @Nullable
    public String getChatDraft(long chatId) {
        return chatDrafts.get(chatId);
    }

    /**
     * A null key clears the draft.
     */
    public void setChatDraft(long chatId, @Nullable String chatKey) {
        if (chatKey == null) {
            chatDrafts.remove(chatId);
        } else {
            chatDrafts.put(chatId, chatKey);
        }
    }

    public void addPendingMessage(String chatKey, Message message) {
        if (chatKey == null || message == null) {
            return;
        }
        List<Message> list = pendingMessages.get(chatKey);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            pendingMessages.put(chatKey, list);
        }
        list.add(message);
    }

    /**
     * Forgets the key's pending messages and deletes from the store those not sent.
     */
    public void cleanPendingMessages(String chatKey) {
        List<Message> list = chatKey == null ? null : pendingMessages.remove(chatKey);
        if (list == null) {
            return;
        }
        List<Message> unsent = new ArrayList<>();
        for (Message message : list) {
            if (message.getSendStatus() != Message.SendStatus.ZERO) {
                unsent.add(message);
            }
        }
        removeMessages(unsent.toArray(new Message[unsent.size()]));
    }

    /**
     * Forgets the key's pending messages; the store keeps them.
     */
    public void removePendingMessages(String chatKey) {
        if (chatKey != null) {
            pendingMessages.remove(chatKey);
        }
    }

    // ===== Helpers =====

    protected List<Message> collectMessages(long chatId) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message != null && message.chatId() == chatId) {
                result.add(message);
            }
        }
        return result;
    }

    @Nullable
    protected Message findByMsgId(long chatId, long msgId) {
        for (Message message : messages) {
            if (message != null && message.chatId() == chatId && message.msgId() == msgId) {
                return message;
            }
        }
        return null;
    }

    @Nullable
    protected Message findStored(Message message) {
        for (Message stored : messages) {
            if (stored == message) {
                return stored;
            }
        }
        for (Message stored : messages) {
            if (message.equals(stored)) {
                return stored;
            }
        }
        return null;
    }

    /**
     * The server never sends the OnlyDB fields, so a fresh copy keeps the stored ones.
     */
    protected static void keepLocalFields(@Nullable ChatInfo stored, ChatInfo fresh) {
        if (stored == null || stored == fresh) {
            return;
        }
        if (fresh.getLastUpdateTime() == 0) {
            fresh.setLastUpdateTime(stored.getLastUpdateTime());
        }
        if (fresh.getLastMessageId() == 0) {
            fresh.setLastMessageId(stored.getLastMessageId());
        }
    }

    protected void postUnreadCountIfChanged(int before) {
        int after = getUnreadCount();
        if (after != before) {
            post(new UnreadMessageCountChangeEvent(Token.unreadCountChange, after));
        }
    }

    protected void cancelNotification(long chatId) {
        if (context == null) {
            return;
        }
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(Message.getNotificationId(chatId));
        } catch (Exception e) {
            Timber.tag(TAG).w(e, "清除会话 %d 的通知失败", chatId);
        }
    }

    protected static int compareLong(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    // ===== Events =====

    /**
     * The chat list changed. Carries the chats stored by the update, empty after a removal.
     */
    public static class ChatInfoUpdateEvent extends BaseEvent {
        private List<ChatInfo> chatInfos;

        public ChatInfoUpdateEvent(EventToken token, @Nullable List<ChatInfo> chatInfos) {
            super(token);
            this.chatInfos = chatInfos;
        }

        @NonNull
        public List<ChatInfo> getChatInfos() {
            return chatInfos == null ? new ArrayList<ChatInfo>() : chatInfos;
        }
    }

    /**
     * A message arrived and was stored.
     */
    public static class ReceiveMessageEvent extends MessageEvent {
        public ReceiveMessageEvent(EventToken token, Message message) {
            super(token, message);
        }
    }

    /**
     * The unread message count changed; carries the new count.
     */
    public static class UnreadMessageCountChangeEvent extends BaseEvent {
        private int unreadCount;

        public UnreadMessageCountChangeEvent(EventToken token, int unreadCount) {
            super(token);
            this.unreadCount = unreadCount;
        }

        public int getUnreadCount() {
            return unreadCount;
        }
    }
}
