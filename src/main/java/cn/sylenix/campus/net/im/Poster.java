/*
 * Owns the single outgoing chat connection and the send API. ensureConnected returns true only
 * when the current connection is usable. Otherwise scheduleConnect submits connectRunnable to a
 * serial executor, and that runnable retries connecting in rounds until the user id is missing or
 * the socket opens. The preparing flag stops a second runnable from being scheduled while one is
 * running. Each send method calls ensureConnected, wraps an entity in a Sperm with a command
 * number and encodes it through sendPacket; chat messages are also tracked in SendingMessagePool
 * so unanswered ones time out.
 */
package cn.sylenix.campus.net.im;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.im.ChatCreation;
import cn.sylenix.campus.entity.im.ChatDeletion;
import cn.sylenix.campus.entity.im.GetChatList;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.entity.im.ReceiveMsgAck;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.net.http.UrlConfig;
import cn.sylenix.campus.net.im.packet.PacketCodec;
import cn.sylenix.campus.net.im.packet.Sperm;
import cn.sylenix.campus.util.StringUtil;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collection;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class Poster {
  public static final String TAG = "IM.Poster";
  public static final int MAX_RETRIES = 10;
  public static final int RETRY_DELAY_MS = 5000;
  public static final int REST_DELAY_MS = 10000; // 10 seconds
  @Inject
  protected SendingMessagePool sendingMessagePool;
  /**
   * volatile because connectRunnable replaces it on an executor thread while the synchronized
   * public methods read it.
   */
  protected volatile Connection connection;
  @Inject
  protected AccountModel accountModel;
  @Inject
  protected IMModel imModel;
  //是否正在准备建立长连接
  private volatile boolean preparing;

  //尝试建立长连接
  private final Runnable connectRunnable = new Runnable() {
    @Override
    public synchronized void run() {
      // Runs until the socket opens or the user id disappears, with no overall limit on rounds.
      while (true) {
        //尝试连接10次
        for (int tryCount = 0; tryCount < MAX_RETRIES; tryCount++) {
          Timber.tag(TAG).d("尝试连接服务器, 第" + (tryCount + 1) + "次");

          if (!hasUserId()) {
            preparing = false;
            return; // 没有登录, IM功能不需要初始化
          }

          // break ends the round early. Because the connection is then usually not open, the outer
          // loop rests REST_DELAY_MS before the next round.
          if (!isNetworkAvailable()) {
            break; //网络不可用, 先休息再重试
          }

          try {
            createConnection();
            if (connection == null) {
              Thread.sleep(RETRY_DELAY_MS);
              continue;
            }

            connection.connectBlocking();

            // A socket that did not open within its 10-second connect timeout is dropped, and the
            // attempt is repeated after RETRY_DELAY_MS.
            if (connection == null || !connection.isOpenConnection()) {
              connection = null;
              Thread.sleep(RETRY_DELAY_MS);
              continue;
            }
            Timber.tag(TAG).d("连接成功");
          } catch (Throwable e) {
            Timber.tag(TAG).e(e, "连接服务器失败");
            continue;
          }
          break;
        }

        // Example: ten failed attempts, each followed by a 5-second wait, then a 10-second rest,
        // then another round of ten.
        if (connection == null || !connection.isOpenConnection()) {
          Timber.tag(TAG).d("尝试了%d次连接, 都没连上, 休息%d秒然后重试", MAX_RETRIES, REST_DELAY_MS / 1000);
          try {
            Thread.sleep(REST_DELAY_MS);
          } catch (Throwable e) {
            // 被打断也继续重试
          }
          continue;
        }

        Timber.d("修改 Poster 状态 mIsPreparing: %b -> %b", preparing, false);
        preparing = false;
        return;
      }
    }
  };

  @Inject
  public Poster() {
  }

  /**
   * 构造 WebSocket
   */
  protected void createConnection() throws URISyntaxException {
    // Only connectRunnable calls this. An old connection left in the field is closed before it is
    // replaced, so two sockets do not stay open.
    if (connection != null) {
      Timber.tag(TAG).w("初始化长连接, 但是之前的长连接没有置空");
      connection.close();
      connection = null;
    }
    connection = Connection.create(UrlConfig.at("ws://chat.example:11000/websocket"), App.getApplicationComponent().getReceiver());
  }

  /**
   * All three conditions must hold, so logging out makes this false even while the socket is open.
   */
  public synchronized boolean isConnected() {
    return connection != null && connection.isUsable() && hasUserId();
  }

  /**
   * When not already connected, this returns the result of scheduleConnect, which is false.
   * Callers therefore treat the request as failed even though a connect attempt may now be
   * running.
   */
  public synchronized boolean ensureConnected() {
    boolean isCreated;
    Timber.tag(TAG).d("尝试建立长连接");

    if (isConnected()) {
      Timber.tag(TAG).d("长连接已经建立, 无须重复连接, connectionId: %s", getConnectionId());
      preparing = false;
      isCreated = true;
    } else {
      isCreated = scheduleConnect();
    }

    return isCreated;
  }

  public synchronized void onNetworkDisconnected() {
    Timber.tag(TAG).d("处理网络连接断开事件");
    // closeConnection detaches the receiver before closing, so the socket's own onClose will not
    // reach the Receiver. The direct onClosed(null) call still posts the disconnect event.
    closeConnection("网络连接已断开");
    App.getApplicationComponent().getReceiver().onClosed(null);
  }

  public synchronized void onNetworkConnected() {
    // The old connection is marked inactive first, so ensureConnected sees it as unusable and
    // schedules a fresh connection on the new network.
    closeConnection("新的网络连接已经建立");
    ensureConnected();
  }

  protected void closeConnection(String reason) {
    Connection localConnection = connection;
    if (localConnection != null) {
      // Detaching before closing keeps the Receiver from getting onClosed for a close this class
      // chose. Code 1000 is the WebSocket normal-closure status.
      localConnection.setActive(false);
      localConnection.setReceiver(null);
      localConnection.getConnection().close(1000, StringUtil.defaultIfEmpty(reason, ""));
    }
  }

  /**
   * 调度建立长连接
   *
   * @return 长连接是否已可用, 调度后连接尚未建立, 总是 false
   */
  protected synchronized boolean scheduleConnect() {
    boolean scheduled = false;

    if (!hasUserId()) {
      Timber.tag(TAG).d("没有 UserId, 不可主动连接");
    } else if (!isNetworkAvailable()) {
      Timber.tag(TAG).d("网络连接不可用, 不会尝试建立长连接");
    } else if (isPreparing()) {
      Timber.tag(TAG).d("已经在尝试建立长连接, 无须重复连接, connectionId: %s", getConnectionId());
    } else {
      // Set before submitting, so a second call during the submit sees preparing and does not
      // queue another runnable. connectRunnable clears it when it ends.
      preparing = true;
      App.getApplicationComponent().getExecutorManager().submitSerial("WebSocketStrategyExecutor", connectRunnable);
    }

    return scheduled;
  }

  private synchronized int getConnectionId() {
    return connection == null ? -1 : connection.getConnectionId();
  }

  protected synchronized boolean isPreparing() {
    return preparing;
  }

  protected boolean hasUserId() {
    return !TextUtils.isEmpty(accountModel.getUserId());
  }

  protected boolean isNetworkAvailable() {
    return App.getApplicationComponent().getConnectivityReceiver().isNetworkConnected();
  }

  public boolean sendMessage(@NonNull Message message) {
    boolean isSent = false;

    // The message is saved and shown as the last message before the connection check, so it is
    // recorded even when sending fails.
    imModel.editMessage(message, null);
    imModel.updateLastMessage(message);

    //网络异常直接失败
    if (!ensureConnected()) {
      message.setSendStatus(2); // 发送失败
    } else {
      Sperm<Message> packet = Sperm.create(1, message);
      // The packet is added before sending so it is already in the pool when the socket accepts
      // it. It is removed again if send fails, so the pool's checker times out only packets that
      // were handed to the socket.
      sendingMessagePool.addSending(packet);
      isSent = sendPacket(packet);
      if (!isSent) {
        sendingMessagePool.removeSending(packet.seqId());
      }
    }

    return isSent;
  }

  public boolean createChat(@NonNull Collection<String> memberIds) {
    if (!ensureConnected()) {
      return false;
    }

    // Member ids are joined with commas, so ["a","b"] gives "a,b". The creator's own id is passed
    // separately.
    ChatCreation chatCreation = new ChatCreation(accountModel.getUserId(), TextUtils.join(",", memberIds));
    Sperm<ChatCreation> packet = Sperm.create(5, chatCreation);
    return sendPacket(packet);
  }

  public boolean createChatWithMembers(@NonNull String... memberIds) {
    return createChat(Arrays.asList(memberIds));
  }

  public boolean requestChatList() {
    if (!ensureConnected()) {
      return false;
    }

    GetChatList chatlist = new GetChatList(accountModel.getUserId());
    return sendPacket(Sperm.create(4, chatlist));
  }

  public boolean deleteChat(String chatId) {
    if (!ensureConnected()) {
      return false;
    }

    ChatDeletion chatDeletion = new ChatDeletion(accountModel.getUserId(), chatId);
    Sperm<ChatDeletion> sperm = Sperm.create(7, chatDeletion);
    return sendPacket(sperm);
  }

  public boolean sendAck(ReceiveMsgAck ack) {
    if (!ensureConnected()) {
      return false;
    }
    Sperm<ReceiveMsgAck> sperm = Sperm.create(11, ack);
    return sendPacket(sperm);
  }

  protected boolean sendPacket(Sperm<?> packet) {
    boolean isSent = true;
    // Any Throwable from send is caught and reported as false instead of being propagated to the
    // caller.
    String json = PacketCodec.encode(packet);

    Timber.tag(TAG).d("准备发送: %s", json);

    try {
      connection.send(json);
    } catch (Throwable e) {
      Timber.tag(TAG).e(e, "wtf");
      isSent = false;
    }

    return isSent;
  }
}
