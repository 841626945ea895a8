/*
 * Shared base for the IM strategies. It takes the send pool and event bus from the application
 * component, makes start() call connect() once per started period, holds the suspended flag, and
 * checks event tokens before posting or removing events. Subclasses supply the connection and
 * request methods.
 */
package cn.sylenix.campus.net.im.strategy;

import android.os.Looper;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.net.websocket.SendingSpermPool;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 策略基类对象
 */
public abstract class BaseStrategy implements Strategy {
    /**
     * 启动状态
     */
    protected boolean started = false;

    protected SendingSpermPool spermPool;
    protected EventBus eventBus;
    private boolean suspended = false;

    /**
     * Both dependencies come from App.getApplicationComponent(), so the application component must
     * exist before any strategy is constructed.
     */
    public BaseStrategy() {
        spermPool = App.getApplicationComponent().getSendingSpermPool();
        eventBus = App.getApplicationComponent().getEventBus();
    }

    /**
     * 启动连接
     */
    public synchronized void start() {
        // The check and the set happen under the lock, so only the first of several concurrent
        // callers reaches connect().
        if(!started) {
            started = true;
            // 建立长连接
            connect();
        }
    }

    /**
     * 停止
     */
    public void stop() {
        // Only clears the flag and closes nothing, so the next start() will call connect() again.
        started = false;
    }

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * 检查不在主线程
     */
    public void checkNotOnMainThread() throws RuntimeException {
        // A thread with no looper gets null from myLooper() and passes; only the main looper's
        // thread throws.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("禁止在 UI 线程调用") ;
        }
    }

    /**
     * 抛出事件
     */
    public void postEvent(Object event) {
        // Any BaseEvent without a token is rejected before it reaches the bus; other objects are
        // posted unchecked.
        if(event instanceof BaseEvent && ((BaseEvent) event).getToken() == null) {
            throw new RuntimeException("BaseEven 必须设置 EventToken");
        }
        eventBus.post(event);
    }

    public void removeEvent(Object event) {
        if(event instanceof BaseEvent && ((BaseEvent) event).getToken() == null) {
            throw new RuntimeException("BaseEven 必须设置 EventToken");
        }
        // The same token rule applies as in postEvent, and then the bus is asked to drop this
        // object as a sticky event.
        eventBus.removeStickyEvent(event);
    }

    /**
     * 连接到服务器
     */
    @Override
    public abstract boolean connect();

    /**
     * 检查是否已经连接
     */
    @Override
    public abstract boolean isConnected();

    /**
     * 判断是否正在进行连接操作
     */
    public abstract boolean isConnecting();

    /**
     * 发送消息
     */
    @Override
    public abstract boolean sendMessage(Message message);

    /**
     * 发起聊天
     */
    @Override
    public abstract boolean createChat(String toUserId);

    /**
     * 发起聊天
     */
    @Override
    public abstract boolean createChat(List<String> userIds);

    /**
     * 删除 chat
     */
    @Override
    public abstract boolean deleteChat(String toUserId);
}
