/*
 * Wraps a Java-WebSocket client for the chat connection. create builds it with a 10-second connect
 * timeout and a protocol header that carries the user id, and the socket callbacks forward to a
 * Receiver. Open, text messages and server pings each refresh lastUpdateTime, which isAlive
 * compares to a 60-second window. active is a separate flag: clearing it closes the socket, and
 * isUsable needs both active and the OPEN ready state. onClose hands the connection to the
 * Receiver once and then drops its reference.
 */
package cn.sylenix.campus.net.im;

import cn.sylenix.campus.App;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.net.im.packet.Ovum;
import cn.sylenix.campus.net.im.packet.PacketCodec;
import cn.sylenix.campus.util.ObjectUtil;
import cn.sylenix.campus.util.StringUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import timber.log.Timber;

/**
 * 聊天用WebSocket
 */
public class Connection extends WebSocketClient {
  public static final String WEBSOCKET_PROTOCOL_HEADER = "sec-websocket-protocol";
  public static final String TAG = "IM.Connection";
  public static final long TIMEOUT_MILLIS = 60 * 1000L;

  /**
   * Shared counter that each constructor call increments, so connection ids run 1, 2, 3 in
   * creation order.
   */
  public static volatile int connectionCount = 0;

  private boolean active = true;

  private Receiver receiver;
  private int connectionId;
  /**
   * Stays 0 until the first refresh, so isAlive reports false for a connection that never opened.
   */
  private long lastUpdateTime;

  private Connection(URI serverUri, Draft draft, Map<String, String> headers, int connectTimeout) {
    super(serverUri, draft, headers, connectTimeout);
    connectionId = ++connectionCount;
    Timber.tag(TAG).i("创建长连接: connectionId: %d", connectionId);
  }

  //格式是 version,userid,sign
  //值用逗号分开

  /**
   * http header 返回所有用到的http header
   *
   * @return http header
   */
  protected static Map<String, String> createHeaders() {
    AccountModel accountModel = App.getApplicationComponent().getAccountModel();
    Map<String, String> headers = new HashMap<>();
    int version = 57;
    // The value joins three parts with commas, so user id u1 gives "57,u1,0".
    headers.put(WEBSOCKET_PROTOCOL_HEADER, StringUtil.joinObjects(",", version, accountModel.getUserId(), "0"));
    return headers;
  }

  public static Connection create(String url, Receiver receiver) throws URISyntaxException {
    URI uri = new URI(url);
    Draft draft = new Draft_17();
    Map<String, String> headers = createHeaders();
    int connectTimeout = 10 * 1000;

    Connection conn = new Connection(uri, draft, headers, connectTimeout);
    // The receiver is attached before the connection is returned, so it is in place before any
    // connect call made on the result.
    conn.setReceiver(receiver);
    return conn;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
    // This closes the underlying WebSocket, which later leads to onClose.
    if (!this.active) {
      getConnection().close();
    }
  }

  public int getConnectionId() {
    return connectionId;
  }

  public Receiver getReceiver() {
    return receiver;
  }

  public void setReceiver(Receiver receiver) {
    Timber.tag(TAG).d("ConnectionID[%d] 设置 Receiver 对象: %s", getConnectionId(), ObjectUtil.safeToString(receiver));
    this.receiver = receiver;
  }

  @Override
  public void close() {
    Timber.tag(TAG).d("ConnectionID[%d] 关闭长连接", getConnectionId());
    super.close();
  }

  @Override
  public void onOpen(ServerHandshake handshakeData) {
    Timber.tag(TAG).d("ConnectionID[%d] 长连接已建立", getConnectionId());
    refreshLastUpdateTime();
    if (receiver != null) {
      receiver.onConnected();
    }
  }

  @Override
  public void onMessage(String message) {
    Timber.tag(TAG).d("ConnectionID[%d] 收到数据: %s", getConnectionId(), message);
    refreshLastUpdateTime();

    // Packets are decoded only while a receiver is attached. After onClose clears it, later
    // messages are logged and dropped.
    if (receiver != null) {
      Ovum packet = PacketCodec.decode(message);
      receiver.dispatchPacket(this, packet);
    }
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    Timber.tag(TAG).d("ConnectionID[%d] 连接已关闭, code: %d, reason: %s, remote: %s",
        getConnectionId(), code, reason, remote);
    if (receiver != null) {
      // The field is cleared before the callback. A close started from inside onClosed, such as
      // Receiver.onClosed calling setActive(false), then finds no receiver and does not notify a
      // second time.
      Receiver localReceiver = receiver;
      receiver = null;
      Timber.tag(TAG).d("调用 Receiver.onClose");
      localReceiver.onClosed(this);
    }
  }

  @Override
  public void onError(Exception e) {
    Timber.tag(TAG).e(e, "ConnectionID[%d] 连接出错", getConnectionId());
    if (receiver != null) {
      receiver.onConnectionError(this, e);
    }
  }

  @Override
  public void onWebsocketPing(WebSocket conn, Framedata f) {
    //收到服务器ping包
    refreshLastUpdateTime();
    Timber.tag(TAG).i("ConnectionID[%d] 收到服务器Ping包", getConnectionId());

    // The timestamp is refreshed first because a ping counts as activity. The superclass call then
    // answers the ping.
    super.onWebsocketPing(conn, f);
  }

  @Override
  public boolean connectBlocking() throws InterruptedException {
    //同步连接
    Timber.tag(TAG).i("ConnectionID[%d] 尝试同步连接服务器", getConnectionId());
    return super.connectBlocking();
  }

  public long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(long lastUpdateTime) {
    Timber.tag(TAG).d("ConnectionID[%d] 设置最后更新时间 %s", getConnectionId(), lastUpdateTime);
    this.lastUpdateTime = lastUpdateTime;
  }

  public void refreshLastUpdateTime() {
    Timber.tag(TAG).d("ConnectionID[%d] 刷新最后更新时间", getConnectionId());
    setLastUpdateTime(System.currentTimeMillis());
  }

  public boolean isAlive() {
    // Example: a last update at 100,000 ms checked at 161,000 ms gives 61,000, which is over
    // 60,000, so false. A gap of exactly 60,000 still counts as alive.
    long timeDiff = System.currentTimeMillis() - getLastUpdateTime();
    Timber.d("ConnectionID[%d] 活跃间隔时间: %s(ms), 超时时长: %s(ms)", getConnectionId(), timeDiff, TIMEOUT_MILLIS);
    return timeDiff <= TIMEOUT_MILLIS;
  }

  public boolean isUsable() {
    READYSTATE state = getReadyState();
    // A connection that is OPEN but marked inactive by closeConnection is reported unusable, and
    // this makes Poster schedule a new one.
    return isActive() && state == READYSTATE.OPEN;
  }

  public boolean isConnectingState() {
    return getReadyState() == READYSTATE.CONNECTING;
  }

  public boolean isOpenConnection() {
    return getReadyState() == READYSTATE.OPEN;
  }
}
