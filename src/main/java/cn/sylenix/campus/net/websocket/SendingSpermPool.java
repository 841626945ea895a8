/*
 * Tracks sent packets (Sperm) that have not been answered yet, keyed by sequence id, and expires
 * them on a timer. addSperm stamps each entry with the SyncModel clock. A task on the app's
 * scheduled executor runs once per second and takes every entry still in status 0 that has waited
 * at least timeoutMillis. It marks each as status 1, removes it, and posts one SendSpermTimeout
 * event listing them on the EventBus. The map is guarded by the instance monitor, which the
 * synchronized methods and the timer task share.
 */
package cn.sylenix.campus.net.websocket;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.net.websocket.packet.Sperm;
import cn.sylenix.campus.util.CollectionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * 用于管理正在发送未得到响应的sperm，检查超时，移除等
 */
@PerApp
public class SendingSpermPool {

    /**
     * A packet still sending 20000 ms (20 seconds) after addSperm is expired.
     */
    public static final long DEFAULT_TIMEOUT_MS = 20000L;

    @Inject
    EventBus eventBus;
    @Inject
    SyncModel syncModel;

    /**
     * LinkedHashMap keeps insertion order, so both the timeout scan and the posted list follow the
     * order in which packets were added.
     */
    private LinkedHashMap<Long, Sperm<?>> sperms;
    private long timeoutMillis;

    @Inject
    public SendingSpermPool() {
        sperms = new LinkedHashMap<>();
        this.timeoutMillis = DEFAULT_TIMEOUT_MS;

        // The task reads syncModel and eventBus, which are field-injected after this constructor
        // returns, while the schedule starts here with a 1000 ms first delay.
        Runnable checkSendingPoolTask = new Runnable() {
            @Override
            public void run() {
                List<Long> timeout = new ArrayList<>();
                List<Sperm<?>> timeoutSperms = new ArrayList<>();
                synchronized (SendingSpermPool.this) {
                    for (Sperm<?> s : sperms.values()) {
                        long deltaTime = syncModel.getCurrentTimeMillis() - s.getSendTimeMillis();
                        // 0: 发送中, 1: 发送失败
                        if (deltaTime >= getTimeoutMillis() &&
                                s.getSendStatus() == 0) {
                            s.setSendStatus(1);
                            timeout.add(s.seqId());
                        }
                    }
                    // Removal happens in a second loop because removing from the map while
                    // iterating its values view would throw ConcurrentModificationException.
                    for (Long seqId : timeout) {
                        Sperm<?> cursor = sperms.remove(seqId);
                        timeoutSperms.add(cursor);
                    }
                }
                // Drops at most one null element. The event is then posted after the lock is
                // released, so subscribers run without holding the pool's monitor.
                timeoutSperms.remove(null);
                if (!CollectionUtil.isNullOrEmpty(timeoutSperms)) {
                    eventBus.post(new SendSpermTimeout(Token.SEND_SPERM_TIMEOUT, timeoutSperms));
                }
            }
        };
        App.getApplicationComponent().getScheduledExecutor()
                .scheduleAtFixedRate(checkSendingPoolTask, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public synchronized boolean addSperm(Sperm<?> s) {
        // A duplicate sequence id is rejected and leaves the existing entry and its send time
        // unchanged.
        if (sperms.containsKey(s.seqId())) {
            return false;
        } else {
            s.setSendTimeMillis(syncModel.getCurrentTimeMillis());
            sperms.put(s.seqId(), s);
            return true;
        }
    }

    public synchronized boolean containsSeqId(Long seqId) {
        return sperms.containsKey(seqId);
    }

    public boolean containsSperm(Sperm<?> s) {
        return containsSeqId(s.seqId());
    }

    public synchronized <T> Sperm<T> removeBySeqId(Long seqId) {
        // Returns null when no entry has this id.
        try {
            //noinspection unchecked
            return (Sperm<T>) sperms.remove(seqId);
        } catch (ClassCastException e) {
            Timber.d(e, "wtf");
            return null;
        }
    }

    public Sperm<?> removeSperm(Sperm<?> s) {
        return removeBySeqId(s.seqId());
    }

    public synchronized <T> Sperm<T> getSperm(Long seqId) {
        try {
            //noinspection unchecked
            return (Sperm<T>) sperms.get(seqId);
        } catch (ClassCastException e) {
            Timber.d(e, "wtf");
            return null;
        }
    }

    public synchronized void clear() {
        sperms.clear();
    }

    /**
     * Event carrying the expired packets; the timer task passes in its own list, which setSperms
     * can later replace.
     */
    public static class SendSpermTimeout extends BaseError {
        private List<Sperm<?>> sperms;

        public SendSpermTimeout(EventToken token, List<Sperm<?>> sperms) {
            super(token);
            this.sperms = sperms;
        }

        public List<Sperm<?>> getSperms() {
            return sperms;
        }

        public void setSperms(List<Sperm<?>> sperms) {
            this.sperms = sperms;
        }
    }
}
