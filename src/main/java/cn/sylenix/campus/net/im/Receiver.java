/*
 * Handles callbacks from Connection and routes decoded packets. The constructor registers seven
 * CommandHandler objects keyed by their type, and dispatchPacket looks up each packet's commandId
 * in that table. Connection events become EventBus posts: a sticky connect event on open and a
 * disconnect error on close. An error closes the connection, which then leads back to onClosed
 * through Connection.onClose.
 */
package cn.sylenix.campus.net.im;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.net.im.handlers.CommandHandler;
import cn.sylenix.campus.net.im.handlers.GetSessionHandler;
import cn.sylenix.campus.net.im.handlers.KickOffHandler;
import cn.sylenix.campus.net.im.handlers.PassiveDeleteSessionHandler;
import cn.sylenix.campus.net.im.handlers.ReceiveMessageHandler;
import cn.sylenix.campus.net.im.handlers.SendMsgResultHandler;
import cn.sylenix.campus.net.im.handlers.SessionCreationHandler;
import cn.sylenix.campus.net.im.handlers.SessionDeleteResultHandler;
import cn.sylenix.campus.net.im.packet.Ovum;
import cn.sylenix.campus.util.FailFast;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * 处理长连接回调, 按 commandId 分发数据包
 */
@PerApp
public class Receiver {
  public static final String TAG = "IM.Receiver";

  @Inject
  protected EventBus eventBus;
  /**
   * SparseArray maps int keys without boxing. It is filled in the constructor and only read
   * afterwards.
   */
  private final SparseArray<CommandHandler> handlers = new SparseArray<>();

  @Inject
  public Receiver() {
    // Handlers are registered before eventBus is injected, because injection happens after the
    // constructor returns.
    registerHandler(new SendMsgResultHandler());
    registerHandler(new ReceiveMessageHandler());
    registerHandler(new GetSessionHandler());
    registerHandler(new SessionCreationHandler());
    registerHandler(new SessionDeleteResultHandler());
    registerHandler(new PassiveDeleteSessionHandler());
    registerHandler(new KickOffHandler());
  }

  protected void registerHandler(CommandHandler handler) {
    FailFast.assertAllNotNull(handler);
    FailFast.assertNull(handlers.get(handler.getType())); //禁止注册相同命令的处理器
    handlers.put(handler.getType(), handler);
  }

  // ===== 回调事件 =====

  /**
   * 成功建立长连接
   */
  public void onConnected() {
    Timber.tag(TAG).d("成功建立长连接");
    // This is a sticky post, so subscribers that register later still receive the most recent
    // connect event.
    eventBus.postSticky(new BaseEvent(Token.connect));
  }

  /**
   * 长连接关闭
   */
  public void onClosed(Connection connection) {
    Timber.tag(TAG).d("长连接已关闭");
    // Poster.onNetworkDisconnected passes null here, because there only the event is needed.
    if (connection != null) {
      connection.setActive(false);
      connection.setReceiver(null);
    }
    eventBus.post(new BaseError(Token.disconnect));
  }

  /**
   * 连接发生了异常
   */
  public void onConnectionError(@NonNull Connection connection, Exception ex) {
    Timber.tag(TAG).e(ex, "长连接出错了, 将断开连接");
    connection.setActive(false);
    // close leads to Connection.onClose and then to onClosed, which posts the disconnect event.
    connection.close();
  }

  // ===== 消息分发 =====

  /**
   * 处理消息的入口
   * 根据 commandId 分发
   *
   * @param packet 解析出的数据包
   */
  public void dispatchPacket(@NonNull Connection connection, @Nullable Ovum packet) {
    if (packet == null) {
      Timber.tag(TAG).w("解析的数据包为 null, 不处理");
      return;
    }

    int commandId = packet.commandId();
    CommandHandler handler = handlers.get(commandId);
    // Unknown command ids are logged and dropped.
    if (handler == null) {
      Timber.tag(TAG).e("无法处理 CommandId=%d 的数据包", commandId);
    } else {
      try {
        handler.handle(connection, packet);
      } catch (Exception e) {
        Timber.tag(TAG).e(e, "处理数据包失败, commandId=%d", commandId);
      }
    }
  }
}
