/*
 * Wraps a Java-WebSocket client so that each send, each open, each received text frame and each
 * call to the `a` hook stamps a last-active time, which isActive compares against a one-minute
 * window. create builds the client with a protocol header carrying the account token and links the
 * listener both ways, but does not open the socket. Incoming text is decoded by PacketCodec into
 * an Ovum, checked for rc 1, and routed by commandId to one notify method. Every notify method
 * forwards to the current listener only when it is non-null. On close the listener is notified and
 * then dropped.
 */
package cn.sylenix.campus.net.websocket;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.net.websocket.listeners.ConnectionListener;
import cn.sylenix.campus.net.websocket.packet.Ovum;
import cn.sylenix.campus.net.websocket.packet.PacketCodec;
import cn.sylenix.campus.util.StringUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.NotYetConnectedException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

/**
 * 长链接
 */
public class Connection extends WebSocketClient {

    /**
     * Inactivity window in milliseconds used by isActive; 60000 ms is one minute.
     */
    public static final long TIMEOUT_MS = 60000L;
    public static final String PROTOCOL_HEADER = "sec-websocket-protocol";

    private ConnectionListener listener;
    private long lastActiveTime;

    private Connection(URI serverUri, Draft draft, Map<String, String> headers, int connecttimeout) {
        super(serverUri, draft, headers, connecttimeout);
    }

    //创建request的header
    protected static Map<String, String> createHeaders() {
        // The header value comes from the fixed 32, the current account token and "0", joined by
        // StringUtil.joinObjects with a comma separator. The token is read only when a Connection
        // is created, so a changed token needs a new Connection.
        AccountModel am = App.getApplicationComponent().getAccountModel();
        Map<String, String> map = new HashMap<>();
        map.put(PROTOCOL_HEADER, StringUtil.joinObjects(",",
                32,
                am.getToken(),
                "0"));
        return map;
    }

    public static Connection create(String wsUrl, ConnectionListener listener) throws URISyntaxException {
        URI uri = new URI(wsUrl);
        Draft draft = new Draft_17();
        Map<String, String> headers = createHeaders();

        // The last argument is the connect timeout handed to WebSocketClient: 10 * 1000 = 10000
        // ms.
        Connection c = new Connection(uri, draft, headers, 10 * 1000);
        c.listener = listener;
        // Links the listener back to this connection so it can reach it later; unlike setListener,
        // the listener must be non-null here or this call throws.
        listener.setConnection(c);
        return c;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void updateActiveTime() {
        setLastActiveTime(System.currentTimeMillis());
    }

    /**
     * 判断是否在活跃状态
     */
    public boolean isActive() {
        // lastActiveTime starts at 0, so before any activity delta equals the whole current epoch
        // time and the connection counts as inactive. Example: last active at 1,000,000 and now
        // 1,060,000 gives a delta of 60000, still active because the test is inclusive; at
        // 1,060,001 it is not.
        long delta = System.currentTimeMillis() - getLastActiveTime();
        Timber.d("活跃间隔时间: %s(ms), 超时时长: %s(ms)", delta, TIMEOUT_MS);
        return delta <= TIMEOUT_MS;
    }

    @Override
    public void a(WebSocket conn, Framedata f) {
        // The superclass handling runs first, and the active time is refreshed only after it
        // returns.
        super.a(conn, f);
        // 后台心跳包事件需要更新长连接状态
        Timber.d("收到后台心跳包, 更新活跃时间");
        updateActiveTime();
    }

    @Override
    public void onOpen(ServerHandshake handshakeData) {
        // 连接已打开
        notifyConnected();
        updateActiveTime();
    }

    @Override
    public void send(byte[] data) throws NotYetConnectedException {
        // The time is stamped only after super.send returns, so if it throws
        // NotYetConnectedException the active time stays as it was.
        super.send(data);
        updateActiveTime();
    }

    @Override
    public void send(String text) throws NotYetConnectedException {
        super.send(text);
        updateActiveTime();
    }

    @Override
    public void onMessage(String message) {
        // Activity is recorded before decoding, so even a packet that fails to decode keeps the
        // connection counted as active.
        updateActiveTime();
        Timber.i("收到服务器数据: " + message);
        Ovum response = PacketCodec.decode(message);
        // A null result and any rc other than 1 are both treated as decode failures. The listener
        // then receives that Ovum, which may be null, and no dispatch by command id happens.
        if (response != null && response.rc() == 1) {
            Timber.d("解析服务器数据包成功");
        } else {
            Timber.w("解析服务器数据包失败");
            notifyDecodeFailed(response);
            return;
        }
        //分发数据
        switch (response.commandId()) {
            case 1: {
                Timber.d("收到发消息回包");
                notifyOvum(response);
                break;
            }
            case 2: {
                Timber.d("收到新消息");
                notifyMessage((Message) response.data());
                break;
            }
            case 3: {
                Timber.d("被踢下线了");
                notifyKickedOff();
                break;
            }
            case 4: {
                Timber.d("获取会话回包");
                notifyChatInfoList((List<ChatInfo>) response.data());
                break;
            }
            case 5: {
                Timber.d("创建会话回包");
                notifyCreateChatResult(response);
                break;
            }
            case 7: {
                Timber.d("删除会话回包");
                notifyDeleteChatResult(response);
                break;
            }
            case 8: {
                Timber.d("收到删除会话指令");
                notifyDeleteChatCommand(response);
                break;
            }
            default: {
                Timber.d("未定义的 CommandId %d, ignore", response.commandId());
                break;
            }
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // 连接已关闭
        Timber.d("连接已关闭, code: %d, reason: %s, isRemote: %b", code, reason, remote);
        notifyDisconnected();
        Timber.d("将长连接监听器置空");
        // Once the listener is cleared, an error or message arriving later is dropped by the null
        // checks below. Reuse needs setListener to be called again, or a new Connection from
        // create.
        setListener((ConnectionListener) null);
    }

    @Override
    public void onError(Exception ex) {
        Timber.d(ex, "长连接出错!");
        notifyError(ex);
    }

    /**
     * Each notify method below forwards to exactly one listener callback. The pairing is:
     * disconnect to onReconnect, kick-off to onClose, create-chat result to onRequestSent,
     * delete-chat result to onRequestTimeout, delete-chat command to onPush, decode failure to
     * onResponseError.
     */
    protected void notifyOvum(Ovum response) {
        if (listener != null) listener.onResponse(response);
    }

    protected void notifyConnected() {
        if (listener != null) listener.onOpen();
    }

    protected void notifyMessage(Message m) {
        if (listener != null) listener.onMessage(m);
    }

    protected void notifyDisconnected() {
        if (listener != null) listener.onReconnect();
    }

    protected void notifyError(Exception ex) {
        if (listener != null) listener.onError(ex);
    }

    protected void notifyKickedOff() {
        if (listener != null) listener.onClose();
    }

    protected void notifyCreateChatResult(Ovum response) {
        if (listener != null) listener.onRequestSent(response);
    }

    protected void notifyDeleteChatResult(Ovum response) {
        if (listener != null) listener.onRequestTimeout(response);
    }

    protected void notifyDeleteChatCommand(Ovum response) {
        if (listener != null) listener.onPush(response);
    }

    protected void notifyChatInfoList(List<ChatInfo> data) {
        if (listener != null) listener.onChatInfoList(data);
    }

    protected void notifyDecodeFailed(Ovum response) {
        if (listener != null) listener.onResponseError(response);
    }
}
