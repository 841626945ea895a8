/*
 * Tracks chat-message packets between sending and the server's answer, keyed by seqId in insertion
 * order. addSending stamps each packet with the server time and each message with the pool's
 * creation time as its pool id. A checker scheduled in the constructor runs every second, marks
 * packets older than timeoutMillis as failed, removes them and posts one SendMessageTimeout with
 * their messages. All map access, the checker included, synchronizes on the pool instance.
 */
package cn.sylenix.campus.net.im;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.net.im.packet.Sperm;
import cn.sylenix.campus.util.CollectionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * 发送中消息暂存池
 */
@PerApp
public class SendingMessagePool {
  public static final String TAG = "IM.SendingMessagePool";

  /**
   * 默认超时时长
   */
  public static final long DEFAULT_TIMEOUT_MILLIS = 20 * 1000;

  @Inject
  protected EventBus eventBus;
  /**
   * 存暂时发送的消息包
   */
  private final LinkedHashMap<Long, Sperm<Message>> pending = new LinkedHashMap<>();
  /**
   * 超时时长
   */
  private long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
  /**
   * Read once at construction and used as the pool id, so a message that carries another pool's id
   * is not reported as sending by this pool.
   */
  private final long creationTimeMillis = App.getApplicationComponent().getSyncModel().getServerTime();

  @Inject
  public SendingMessagePool() {
    //超时检测
    Runnable checker = new Runnable() {
      @Override
      public void run() {
        // This is the same monitor as the synchronized methods, so addSending and removeSending
        // cannot change the map during the scan.
        synchronized (SendingMessagePool.this) {
          List<Long> timeoutSeqIds = new ArrayList<>();
          List<Message> timeoutMessages = new ArrayList<>();
          for (Sperm<Message> packet : pending.values()) {
            if (packet == null || packet.data() == null) {
              continue;
            }
            // Packets whose own send status is not 0 are skipped and stay in the pool.
            if (packet.getSendStatus() != 0) {
              continue;
            }

            long sendDuration = App.getApplicationComponent().getSyncModel().getServerTime() - packet.getSendTimeMillis();
            // Example: a packet sent at server time 50,000 with the default 20,000 ms timeout. At
            // 70,000 the duration is 20,000, which meets the limit, so the packet times out.
            if (sendDuration >= getTimeoutMillis()) {
              timeoutSeqIds.add(packet.seqId()); // 保存超时的packet.seqId
            }
          }

          // Removal happens after the scan because removing from a LinkedHashMap while iterating
          // its values throws ConcurrentModificationException.
          for (Long seqId : timeoutSeqIds) {
            Message message = pending.remove(seqId).data();
            if (message != null) {
              message.setSendStatus(2); // 发送失败
              timeoutMessages.add(message);
            }
          }

          // Posts at most one event per run, carrying every message that timed out in that run.
          if (!CollectionUtil.isNullOrEmpty(timeoutMessages)) {
            Timber.tag(TAG).d("检测到超时的消息");
            eventBus.post(new SendMessageTimeout(Token.sendSpermTimeout, timeoutMessages));
          }
        }
      }
    };
    // The first check runs after 1 second and then once every second.
    App.getApplicationComponent().getExecutorManager().scheduleFixedRate(checker, 1000L, 1000L, TimeUnit.MILLISECONDS);
  }

  public long getCreationTimeMillis() {
    return creationTimeMillis;
  }

  /**
   * 发送中的Message标记为发送失败, 然后清空缓存池
   * 注意: 这里直接标记为发送失败, 而没有进行重发
   */
  public synchronized void failAndClear() {
    for (Sperm<Message> packet : pending.values()) {
      if (packet != null && packet.data() != null) {
        Message message = packet.data();
        // Only status 1 is changed to 2. Messages in any other status keep it.
        if (message.getSendStatus() == 1) {
          message.setSendStatus(2);
        }
      }
    }
    pending.clear();
  }

  /**
   * 把发送中的packet加入到缓存池
   *
   * @return 新加入
   */
  public synchronized boolean addSending(@NonNull Sperm<Message> packet) {
    boolean isNewAdded;
    // A duplicate seqId is ignored and keeps its original send time, so adding the packet again
    // does not extend its timeout.
    if (pending.containsKey(packet.seqId())) {
      isNewAdded = false;
    } else {
      packet.setSendTimeMillis(App.getApplicationComponent().getSyncModel().getServerTime());
      Message message = packet.data();
      if (message != null) {
        message.setPoolId(getCreationTimeMillis());
      }
      pending.put(packet.seqId(), packet);
      isNewAdded = true;
    }
    return isNewAdded;
  }

  /**
   * 消息是否正由本缓存池发送中
   */
  public synchronized boolean isMessageSending(Message message) {
    // Both parts must hold: the status is 1, and the pool id matches this pool's creation time.
    return message != null && message.getSendStatus() == 1 && message.getPoolID() == getCreationTimeMillis();
  }

  @Nullable
  public synchronized Sperm<Message> removeSending(long seqId) {
    // Returns null when the seqId is no longer pending, for example after the checker has already
    // timed it out.
    return pending.remove(seqId);
  }

  public synchronized void clear() {
    pending.clear();
  }

  // ===== Setter / Getters =====

  public long getTimeoutMillis() {
    return timeoutMillis;
  }

  /**
   * The checker reads this on each run, so a change applies from the next check.
   */
  public void setTimeoutMillis(long timeoutMillis) {
    this.timeoutMillis = timeoutMillis;
  }

  // ===== Nested Classes =====

  public static class SendMessageTimeout extends BaseError {
    private List<Message> messages;

    public SendMessageTimeout(@Nullable EventToken token, @NonNull List<Message> messages) {
      super(token);
      this.messages = messages;
    }

    @NonNull
    public List<Message> getMessages() {
      // Never returns null; a null field yields a new empty list.
      return messages == null ? new ArrayList<Message>() : messages;
    }
  }
}
