/*
 * Presents a list of strategies as one Strategy. connect() and isConnected() combine every
 * strategy's result through andReducer. Each request method passes a filter to
 * CollectionUtil.find, and that filter performs the call, so the strategy that is found is the one
 * that accepted the request. When find returns null, onStrategyResult starts a reconnect and
 * reports failure. The constructor adds a single WebSocketStrategy, so results follow that
 * strategy, except that failures also trigger reconnection.
 */
package cn.sylenix.campus.net.im.strategy;

import android.text.TextUtils;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * 组合起来的策略对象
 */
@PerApp
public class StrategyChain implements Strategy {
    public static final String TAG = "StrategyChain";

    /**
     * 连接到服务器
     */
    public static final CollectionUtil.Mapper<Strategy, Boolean> connectMapper = new CollectionUtil.Mapper<Strategy, Boolean>() {
        @Override
        public Boolean map(Strategy strategy) {
            // A null entry maps to false, which makes the AND-combined result false.
            return strategy != null && strategy.connect();
        }
    };

    /**
     * 是否已经连接上
     */
    public static final CollectionUtil.Mapper<Strategy, Boolean> connectedMapper = new CollectionUtil.Mapper<Strategy, Boolean>() {
        @Override
        public Boolean map(Strategy strategy) {
            return strategy != null && strategy.isConnected();
        }
    };

    /**
     * 把所有映射过来的状态 "与" 起来
     */
    public static final CollectionUtil.Reducer<Boolean> andReducer = new CollectionUtil.Reducer<Boolean>() {
        @Override
        public Boolean reduce(Boolean state1, Boolean state2) {
            // Null counts as false, so the result is true only when both inputs are non-null and
            // true.
            return state1 != null && state1 && state2 != null && state2;
        }
    };

    private List<Strategy> strategies;

    @Inject
    public StrategyChain() {
        // strategies.remove(null) drops a null entry if there is one, and every mapper and filter
        // still null-checks its entry.
        strategies = new ArrayList<>();
        // WebSocketStrategy reads its models from App in its field initializers, so building the
        // chain also needs the application component.
        strategies.add(new WebSocketStrategy());
        // remove null object
        strategies.remove(null);
    }

    @Override
    public synchronized boolean connect() {
        // Worked case: with the WebSocketStrategy disconnected, its connect() queues the
        // background retry loop and returns false, so this also returns false even though an
        // attempt is under way.
        return CollectionUtil.mapReduce(strategies, connectMapper, andReducer);
    }

    @Override
    public synchronized boolean isConnected() {
        return CollectionUtil.mapReduce(strategies, connectedMapper, andReducer);
    }

    @Override
    public synchronized boolean sendMessage(final Message message) {
        // message must be non-null, because content() is read before any strategy is asked.
        Timber.d("Sending message, content: " + message.content());
        // The filter both tests and sends, so a strategy that returns false has not sent anything
        // that this chain counts.
        return onStrategyResult(CollectionUtil.find(strategies, new CollectionUtil.Filter<Strategy>() {
            @Override
            public boolean test(Strategy strategy) {
                return strategy != null && strategy.sendMessage(message);
            }
        }));
    }

    @Override
    @Deprecated
    public synchronized boolean createChat(final List<String> userIds) {
        boolean success = false;
        // A null list returns false directly and, unlike the other request methods, does not
        // trigger a reconnect.
        if(userIds != null) {
            Timber.d("Chat with: " + TextUtils.join(",", userIds));
            success = onStrategyResult(CollectionUtil.find(strategies, new CollectionUtil.Filter<Strategy>() {
                @Override
                public boolean test(Strategy strategy) {
                    return strategy != null && strategy.createChat(userIds);
                }
            }));
        }
        return success;
    }

    @Override
    public synchronized boolean createChat(final String toUserId) {
        Timber.d("Chat with: " + toUserId);
        return onStrategyResult(CollectionUtil.find(strategies, new CollectionUtil.Filter<Strategy>() {
            @Override
            public boolean test(Strategy strategy) {
                return strategy != null && strategy.createChat(toUserId);
            }
        }));
    }

    @Override
    public boolean deleteChat(final String toUserId) {
        Timber.d("Delete chat: " + toUserId);
        return onStrategyResult(CollectionUtil.find(strategies, new CollectionUtil.Filter<Strategy>() {
            @Override
            public boolean test(Strategy strategy) {
                return strategy != null && strategy.deleteChat(toUserId);
            }
        }));
    }

    @Override
    public boolean requestChatList() {
        Timber.d("Get ChatInfo list");
        return onStrategyResult(CollectionUtil.find(strategies, new CollectionUtil.Filter<Strategy>() {
            @Override
            public boolean test(Strategy strategy) {
                return strategy != null && strategy.requestChatList();
            }
        }));
    }

    @Override
    public boolean isSuspended() {
        // A null entry counts as suspended, and the OR reducer makes the chain suspended as soon
        // as any one strategy is.
        return CollectionUtil.mapReduce(strategies, new CollectionUtil.Mapper<Strategy, Boolean>() {
            @Override
            public Boolean map(Strategy strategy) {
                return strategy == null || strategy.isSuspended();
            }
        }, new CollectionUtil.Reducer<Boolean>() {
            @Override
            public Boolean reduce(Boolean state1, Boolean state2) {
                return state1 || state2;
            }
        });
    }

    @Override
    public void setSuspended(final boolean suspended) {
        // Forwards the flag to each non-null strategy. For WebSocketStrategy, true makes connect()
        // refuse to start a new attempt.
        CollectionUtil.each(strategies, new CollectionUtil.Each<Strategy>() {
            @Override
            public void accept(Strategy strategy) {
                if(strategy != null) {
                    strategy.setSuspended(suspended);
                }
            }
        });
    }

    /**
     * Receives the result of CollectionUtil.find. Null means no strategy accepted the request, so
     * connect() is called. WebSocketStrategy.connect() calls checkNotOnMainThread(), so every
     * request method here must also run off the main thread.
     */
    protected boolean onStrategyResult(Strategy strategy) {
        boolean success = true;
        if (strategy == null) {
            // 此次发送不成功, 重连
            connect();
            success = false;
        }
        return success;
    }
}
