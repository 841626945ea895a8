/*
 * Keeps one WebSocket connection to the IM server and turns IM requests into packets sent over it.
 * connect() starts a background loop that retries until a connection opens, and the volatile
 * connection, connected and connecting fields are shared by that loop, the listener callbacks and
 * callers. Each request is wrapped in a Sperm with a command id, recorded in spermPool and sent as
 * JSON; the request methods only report whether the packet went out. The inner listener matches
 * each incoming Ovum to its pending Sperm by seqId, updates the IM and user stores, and reports
 * results as EventBus events. Callers must not be on the main thread.
 */
package cn.sylenix.campus.net.im.strategy;

import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.im.ChatCreation;
import cn.sylenix.campus.entity.im.ChatDeletion;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.GetChatList;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.entity.im.PassiveChatDelete;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.multithread.ExecutorManager;
import cn.sylenix.campus.net.websocket.Connection;
import cn.sylenix.campus.net.websocket.Token;
import cn.sylenix.campus.net.websocket.listeners.ConnectionListener;
import cn.sylenix.campus.net.websocket.listeners.ConnectionListenerAdapter;
import cn.sylenix.campus.net.websocket.packet.Ovum;
import cn.sylenix.campus.net.websocket.packet.PacketCodec;
import cn.sylenix.campus.net.websocket.packet.Sperm;
import cn.sylenix.campus.push.PushEntity;
import cn.sylenix.campus.push.PushReceiver;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 基于 WebSocket 的请求策略, 对外提供的接口是同步阻塞的
 */
public class WebSocketStrategy extends BaseStrategy {
    public static final String TAG = "WebSocketStrategy";
    public static final String SERVER_URL = "ws://203.0.113.1:11000/websocket";

    /**
     * 尝试 10 次连接服务器的错误
     */
    public static final int MAX_RETRY_COUNT = 10;

    /**
     * 依次连接服务器的时间间隔, 毫秒为单位
     */
    public static final int RETRY_INTERVAL_MS = 5 * 1000;

    /**
     * 尝试 10 次都失败后的等待时间, 毫秒为单位
     */
    public static final int RETRY_DELAY_MS = 10 * 1000;

    // 异步执行的Executor对象, 用于开启长连接
    private ExecutorManager executor = App.getApplicationComponent().getExecutorManager();

    // 数据库操作对象
    private IMModel imModel = App.getApplicationComponent().getIMModel();
    private AccountModel accountModel = App.getApplicationComponent().getAccountModel();
    private UserModel userModel = App.getApplicationComponent().getUserModel();
    private SyncModel syncModel = App.getApplicationComponent().getSyncModel();

    // websocket 的连接对象
    private volatile Connection connection;

    // 连接监听器
    private ConnectionListener connectionListener = new WebSocketConnectionListener();

    /**
     * WebSocket回调对象方法
     */
    public class WebSocketConnectionListener extends ConnectionListenerAdapter {
        public static final String LISTENER_TAG = "WebSocket.Listener";

        /**
         * Only logs and calls removeEvent with a new CONNECTED BaseEvent. The connected flag
         * itself is set by the retry loop in connect().
         */
        @Override
        public void onOpen() {
            Timber.d("连接已建立");
            // 把事件抛出
            removeEvent(new BaseEvent(Token.CONNECTED));
        }

        @Override
        public void onResponse(Ovum ovum) {
            // Each reply is paired with its request by seqId. Because the Sperm is removed here, a
            // second reply with the same seqId finds nothing and is only logged.
            Sperm sperm = spermPool.removeBySeqId(ovum.seqId());
            if(sperm == null) {
                Timber.w("发送队列中找不到消息: seqId: " + ovum.seqId());
            } else {
                Message message = (Message) ovum.data();
                // A reply with null data or msgId 0 fails the send. rc 2 adds the limit text used
                // below, and any other rc passes null as the text.
                if (message == null || message.msgId() == 0) {
                    Timber.w("消息已发送到服务器, 但是回包中找不到 msgId, 视作发送失败");
                    postEvent(new IMAction.SendMessageFail(Token.SEND_MESSAGE, (Message) sperm.data(), ovum.rc() == 2 ? "一天只能和3个非好友发私信哦!" : null));
                } else {
                    // The pending Sperm's data is cast to Message, so only packets sent by
                    // sendMessage (command 1) may reach this branch. The server's msgId is copied
                    // onto that local message.
                    Message sentMessage = (Message) sperm.data();
                    sentMessage.msgId(message.msgId());
                    switch (ovum.rc()) {
                        // Only rc 1 saves the message with send status 0, and it moves the chat's
                        // last message id only when a stored chat with a non-zero chatId exists.
                        case 1: {
                            // 发送成功, 抛出事件
                            sentMessage.setSendStatus(0);
                            imModel.saveMessage(sentMessage);
                            ChatInfo chat = imModel.getChatInfo(sentMessage.chatId());
                            if (chat != null && chat.chatId() != 0) {
                                chat.setLastMessageId(sentMessage.msgId());
                                imModel.updateChatInfo(chat);
                            }
                            postEvent(new IMAction.SendMessageSuccess(Token.SEND_MESSAGE, sentMessage));
                            break;
                        }
                        // rc 2 and rc 100 set send status 2 and post a failure but do not save the
                        // message. rc 100 uses the BLOCKED token instead of SEND_MESSAGE.
                        case 2: {
                            sentMessage.setSendStatus(2);
                            postEvent(new IMAction.SendMessageFail(Token.SEND_MESSAGE, sentMessage, "一天只能和3个非好友发私信哦!"));
                            break;
                        }
                        case 100: {
                            // 已被拉黑
                            sentMessage.setSendStatus(2);
                            postEvent(new IMAction.SendMessageFail(Token.BLOCKED, sentMessage));
                            break;
                        }
                        // Any other rc saves the message with send status 2 before posting the
                        // failure.
                        default: {
                            sentMessage.setSendStatus(2);
                            imModel.saveMessage(sentMessage);
                            postEvent(new IMAction.SendMessageFail(Token.SEND_MESSAGE, sentMessage));
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onMessage(Message message) {
            message.validateInfo();
            message.setReadStatus(1);
            // One clock reading from syncModel supplies both the receive time and the creation
            // time, so the two values are equal.
            long currentTimeMillis = syncModel.getCurrentTimeMillis();
            message.setReceiveTimeMillis(currentTimeMillis);
            message.createAt(currentTimeMillis);
            if (message.getChatInfo() != null) {
                // message 中含有 chatInfo 的情况
                final ChatInfo chatInfo = message.getChatInfo();
                // A ChatInfo without users gets the sender as its only member. That is the stored
                // user if userModel has one; otherwise it is a User built from the id, name and
                // avatar carried in the message.
                if (CollectionUtil.isNullOrEmpty(chatInfo.chatUsers())) {
                    TinyUser user = userModel.getUser(message.fromUserId());
                    if(user == null) {
                        user = new User();
                        user.setUserId(message.fromUserId());
                        user.setUserName(message.getFromUserName());
                        user.setAvatar(message.getFromUserAvatar());
                    }
                    final TinyUser sender = user;
                    chatInfo.chatUsers(new ArrayList<TinyUser>() {{
                        // 临时补齐一下用户信息
                        add(sender);
                    }});
                }
                Timber.d("收到的信息中含有 ChatInfo chatId: %d", chatInfo.chatId());
                imModel.saveChatInfo(message.getChatInfo());
            }

            // 展示在状态栏上面
            PushEntity pushEntity = new PushEntity(message);
            PushReceiver.showNotification(App.getContext(), pushEntity);

            // 把这个消息抛出去
            imModel.postMessage(Token.RECEIVE_MESSAGE, message);
        }

        @Override
        public void onChatInfoList(List<ChatInfo> chatInfos) {
            Timber.d("收到了聊天信息列表, size: %d", chatInfos == null ? 0 : chatInfos.size());
            // The whole list is stored first. Then every chat member missing from userModel is
            // saved as a new User, so later lookups by userId find it. Null users and chats with
            // no users are skipped.
            imModel.saveChatInfos(Token.CHAT_LIST, chatInfos, true);
            // 补齐用户信息表
            if(!CollectionUtil.isNullOrEmpty(chatInfos)) {
                for (ChatInfo info : chatInfos) {
                    if(!CollectionUtil.isNullOrEmpty(info.chatUsers())) {
                        for(TinyUser user : info.chatUsers()) {
                            if(user != null && userModel.getUser(user.getUserId()) == null) {
                                userModel.saveUser(new User(user));
                            }
                        }
                    }
                }
            }
        }

        /**
         * Setting suspended first makes connect() refuse to reconnect until setSuspended(false) is
         * called. The connection is then closed and KICKED_OFF is posted.
         */
        @Override
        public void onClose() {
            Timber.e("被踹下线");
            setSuspended(true);
            getConnection().close();
            postEvent(new BaseError(Token.KICKED_OFF));
        }

        /**
         * connected and connection are cleared before connect() so that isConnected() is false and
         * a new retry loop starts, unless one is already running or the strategy is suspended.
         * Clearing spermPool means later replies can no longer be matched to those requests.
         * connect() calls checkNotOnMainThread(), so this callback must not arrive on the main
         * thread.
         */
        @Override
        public void onReconnect() {
            Timber.e("连接已断开");
            connected = false;
            connection = null;
            spermPool.clear();
            postEvent(new BaseError(Token.DISCONNECTED));
            // 自动重连
            connect();
        }

        @Override
        public void onError(Exception ex) {
            // Logs and closes the connection; it posts no event itself.
            Timber.e(ex, "发生了错误");
            getConnection().close();
        }

        @Override
        public void onRequestSent(Ovum ovum) {
            // Handles the reply to createChat (command 5). The pending Sperm is removed by seqId,
            // and if it carried a ChatCreation, its toUserId is used to attach that user to the
            // returned ChatInfo.
            Sperm sperm = spermPool.removeBySeqId(ovum.seqId());
            switch (ovum.rc()) {
                case 1:
                    // 聊天信息初始化成功, 补全用户信息
                    final ChatInfo info = (ChatInfo) ovum.data();
                    if(sperm != null) {
                        final String userId;
                        if(sperm.data() instanceof ChatCreation) {
                            userId = ((ChatCreation) sperm.data()).toUserId;
                        } else {
                            userId = null;
                        }
                        // An empty userId or an unknown user leaves the ChatInfo's members as they
                        // came in the reply.
                        final TinyUser toUser = TextUtils.isEmpty(userId) ? null : userModel.getUser(userId);
                        if(toUser != null) {
                            info.chatUsers(new ArrayList<TinyUser>() {{
                                // 添加 TinyUser
                                add(toUser);
                            }});
                        }
                    }
                    // The ChatInfo is saved even when the pending Sperm was gone and no user could
                    // be attached.
                    imModel.saveChatInfos(Token.CREATE_CHAT, new ArrayList<ChatInfo>() {{
                        add(info);
                    }}, false);

                    break;
                // Failures only post CreateChatFail and store nothing. rc 100 uses the BLOCKED
                // token.
                case 2:
                    postEvent(new IMAction.CreateChatFail(Token.CREATE_CHAT, "一天只能和3个非好友发私信哦!"));
                    break;
                case 100:
                    postEvent(new IMAction.CreateChatFail(Token.BLOCKED, "被对方拉黑了"));
                    break;
                default:
                    postEvent(new IMAction.CreateChatFail(Token.CREATE_CHAT, "创建会话失败"));
                    break;
            }
        }

        @Override
        public void onRequestTimeout(Ovum ovum) {
            // Handles the reply to deleteChat (command 7). The chat is looked up from the toUserId
            // of the ChatDeletion held in the pending Sperm, so if that Sperm is gone, chat stays
            // null.
            Sperm sperm = spermPool.removeBySeqId(ovum.seqId());
            ChatDeletion chatDeletion = null;
            if (sperm != null && sperm.data() instanceof ChatDeletion) {
                chatDeletion = (ChatDeletion) sperm.data();
            }
            ChatInfo chat = null;
            if(chatDeletion != null && !TextUtils.isEmpty(chatDeletion.toUserId())) {
                chat = imModel.getChatInfoByUserId(chatDeletion.toUserId());
            }
            switch (ovum.rc()) {
                case 1:
                    if (chat != null) {
                        // a valid chatInfo
                        imModel.deleteChatInfo(chat);
                        // Every message of the deleted chat whose read status is non-zero is reset
                        // to 0, has its notification cancelled and is updated; then the unread
                        // count is recomputed.
                        CollectionUtil.each(imModel.getMessages(chat.chatId()), new CollectionUtil.Each<Message>() {
                            @Override
                            public void accept(Message message) {
                                // 将消息的阅读状态置为 0 并取消通知
                                if (message != null && message.getReadStatus() != 0) {
                                    message.setReadStatus(0);
                                    PushReceiver.cancelNotification(message.getNotificationId());
                                    imModel.updateMessage(message);
                                }
                            }
                        });
                        imModel.updateUnreadCount();
                    }
                    // Success is posted even when chat is null, in which case nothing was deleted
                    // locally.
                    postEvent(new IMAction.DeleteChatSuccess(Token.DELETE_CHAT, chat));
                    break;
                default:
                    postEvent(new IMAction.DeleteChatFail(Token.DELETE_CHAT, chat));
                    break;
            }
        }

        @Override
        public void onPush(Ovum ovum) {
            // 转换成为响应的对象, 弹出响应的事件
            Object data = ovum.data();
            // Only PassiveChatDelete data is acted on, and other push data is ignored. It runs the
            // same local cleanup as a successful deleteChat reply, using the ChatInfo carried in
            // the push.
            if (data instanceof PassiveChatDelete) {
                ChatInfo chatInfo = ((PassiveChatDelete) data).getChatInfo();
                if (chatInfo != null) {
                    long chatId = chatInfo.chatId();
                    imModel.deleteChatInfo(chatInfo);
                    CollectionUtil.each(imModel.getMessages(chatId), new CollectionUtil.Each<Message>() {
                        @Override
                        public void accept(Message message) {
                            // 将消息的阅读状态置为 0 并取消通知
                            if(message != null && message.getReadStatus() != 0) {
                                message.setReadStatus(0);
                                PushReceiver.cancelNotification(message.getNotificationId());
                                imModel.updateMessage(message);
                            }
                        }
                    });
                    imModel.updateUnreadCount();
                    postEvent(new IMAction.DeleteChatSuccess(Token.DELETE_CHAT, chatInfo));
                }
            }
        }

        @Override
        public void onResponseError(Ovum ovum) {
            Timber.w("解析服务器数据包失败");
            // A null ovum is only logged, with no event.
            if(ovum != null) {
                Timber.w("commandId: %d, rc: %d", ovum.commandId(), ovum.rc());

                // Routes by the same command ids the request methods send. Ids 1, 3 and 5 return
                // after their handler, so no PACKET_ERROR is posted. Id 7 breaks instead, so
                // onRequestTimeout runs and PACKET_ERROR is posted as well. Any other id only
                // posts PACKET_ERROR.
                switch (ovum.commandId()) {
                    case 1:
                        onResponse(ovum);
                        return;
                    case 3:
                        // 被踹下线
                        onClose();
                        return;
                    case 5:
                        onRequestSent(ovum);
                        return;
                    case 7:
                        onRequestTimeout(ovum);
                        break;
                    default:
                        break;
                }
                postEvent(new BaseError(Token.PACKET_ERROR));
            }
        }
    }

    /**
     * Written by the retry loop and onReconnect and read by callers on other threads, hence
     * volatile. connecting stays true for as long as the retry loop runs.
     */
    private volatile boolean connected = false;
    private volatile boolean connecting = false;

    /**
     * 打开 Socket 连接
     */
    protected synchronized void openConnection() {
        // Errors from Connection.create are logged and swallowed, which leaves connection at its
        // previous value, so callers check connection afterwards.
        try {
            // When replacing an existing connection, its listener is set to null before the new
            // one is created, and this is logged as an error.
            if(connection != null) {
                // 是否是覆盖操作
                connection.setListener(null);
                Timber.e("尝试初始化长连接, 但是之前的长连接对象没有被置空");
            }
            connection = Connection.create(SERVER_URL, connectionListener);
        } catch (Throwable tw) {
            Timber.d(tw, "初始化长连接错误");
        }
    }

    /**
     * 尝试建立 Socket 连接
     */
    @Override
    public synchronized boolean connect() {
        // Returns true only when already connected. Being suspended, already connecting or
        // starting a new attempt all return false, so true never means a connection was just made.
        boolean state = true;
        Timber.d("尝试建立长连接");
        // Throws if called on the main thread, before any state is touched.
        checkNotOnMainThread();

        if (isConnected()) {
            Timber.d("长连接已经建立, 无须重复连接");
            connecting = false;
        } else if(isSuspended()) {
            Timber.d("被踢下线了, 不可主动连接");
            state = false;
        } else if(isConnecting()) {
            Timber.d("已经在尝试建立长连接, 无须重复连接");
            state = false;
        } else {
            // Set before the task is queued, so a second connect() in the meantime takes the
            // isConnecting() branch instead of starting another loop.
            connecting = true;
            // 打开 Socket 循环尝试连接到服务器
            executor.execute("WebSocketStrategyExecutor", new Runnable() {
                @Override
                public void run() {
                    // Worked timing: each round makes up to MAX_RETRY_COUNT (10) attempts with a 5
                    // s sleep after each failed one, about 50 s plus connect time. It then pauses
                    // RETRY_DELAY_MS (10 s) and starts another round, and the loop ends only on
                    // success.
                    do {
                        for (int i = 0; i < MAX_RETRY_COUNT; i++) {
                            Timber.d("尝试连接服务器, 第" + (i + 1) + "次");
                            try {
                                openConnection();
                                // The field is read once into a local, so the null check and
                                // connect() use the same object even if onReconnect nulls the
                                // field meanwhile.
                                final Connection current = connection;
                                connected = current != null && current.connect();
                                if (!connected) {
                                    Thread.sleep(RETRY_INTERVAL_MS);
                                } else {
                                    Timber.d("连接成功");
                                    break;
                                }
                            } catch (Throwable tw) {
                                // An exception from opening or connecting skips the 5 s sleep, so
                                // the next attempt follows at once. An interrupted sleep is also
                                // caught here and counts as a failed attempt.
                                Timber.e(tw, "连接服务器失败");
                            }
                        }
                        if (!connected) {
                            Timber.d("尝试了%d次连接, 都没连上, 休息%d秒然后重试", MAX_RETRY_COUNT, MAX_RETRY_COUNT);
                            try {
                                Thread.sleep(RETRY_DELAY_MS);
                            } catch (Throwable ignore) {
                                // 被打断后继续重试
                            }
                        } else {
                            break;
                        }
                    } while (true);
                    // Reached only after a successful connection, since the outer loop has no
                    // other exit.
                    connecting = false;
                }
            });
            state = false;
        }
        return state;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * 检查 socket 是否可用
     */
    @Override
    public boolean isConnected() {
        // The volatile field is read once here as well, so a concurrent onReconnect cannot null it
        // between the null check and isActive().
        final Connection current = connection;
        return connected && current != null && current.isActive();
    }

    protected synchronized boolean sendPacket(Sperm<?> sperm, boolean recordEvent) {
        boolean state = false;
        final Connection current = connection;
        // With recordEvent true, the Sperm is stored in spermPool before sending, so a reply that
        // arrives at once can be matched by seqId. If send throws, it is removed again and false
        // is returned. Every caller here passes true.
        if(current != null && isConnected()) {
            if(recordEvent) {
                spermPool.addSperm(sperm);
            }
            String json = PacketCodec.encode(sperm);
            Timber.d("发送: " + json);
            try {
                current.send(json);
                state = true;
            } catch (Throwable tw) {
                Timber.d(tw, "wtf");
                spermPool.removeSperm(sperm);
            }
        }
        return state;
    }

    @Override
    public synchronized boolean sendMessage(Message message) {
        boolean state = false;
        checkNotOnMainThread();
        // start() calls connect() only while started is false. Once started, reconnection is left
        // to onReconnect and to StrategyChain.onStrategyResult.
        start();

        if(isConnected()) {
            // 已经连接上了就才发送
            Timber.d("Sending message content: " + message.content());
            // Worked case: on the first call while disconnected, start() queues the retry loop and
            // isConnected() is still false, so false is returned and the message is neither sent
            // nor queued.
            state = sendPacket(Sperm.create(1, message), true);
        }

        return state;
    }

    @Override
    public synchronized boolean createChat(List<String> userIds) {
        // Several ids become one comma-joined string passed to the single-id overload, for example
        // ["a","b"] gives "a,b".
        return createChat(TextUtils.join(",", userIds));
    }

    @Override
    public synchronized boolean createChat(String toUserId) {
        checkNotOnMainThread();
        start();

        // Command 5 carries this account's user id and the target, and onResponseError routes that
        // id to onRequestSent. While disconnected, false is returned without sending.
        return isConnected() && sendPacket(Sperm.create(5, new ChatCreation(accountModel.getUserId(), toUserId)), true);
    }

    @Override
    public boolean deleteChat(String toUserId) {
        checkNotOnMainThread();
        start();

        // Command 7 is the id that onResponseError routes to onRequestTimeout. As in createChat,
        // false is returned without sending while disconnected.
        return isConnected() && sendPacket(Sperm.create(7, new ChatDeletion(accountModel.getUserId(), toUserId)), true);
    }

    @Override
    public boolean requestChatList() {
        checkNotOnMainThread();
        start();

        // Command 4 carries only this account's user id.
        return isConnected() && sendPacket(Sperm.create(4, new GetChatList(accountModel.getUserId())), true);
    }
}
