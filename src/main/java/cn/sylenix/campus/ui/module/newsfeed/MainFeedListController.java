/*
 * Drives the older real-time feed list, which is marked deprecated. Swipe-to-refresh and load-more
 * both call feedAction.loadRealtimeFeed with realtimeToken, and the answers come back as event-bus
 * events handled on the main thread. Each result or error handler first checks the event's token,
 * so only answers to this controller's own requests end a refresh or a load-more. The event's
 * isRetryable flag then picks finishRefresh or finishLoadMore. A second group of handlers, keyed
 * by realnameToken, follows the user's own REALNAME post as it is sent, updates the shared
 * FeedModel's sending state and re-renders. initView starts one immediate refresh per class load
 * and a fallback refresh one second later.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.action.SendPostAction;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.common.swipelist.SwipeListController;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.util.CollectionUtil;

import timber.log.Timber;

/**
 * 主界面实时流
 */
@Deprecated
public class MainFeedListController extends SwipeListController<MainFeedListViewBundle> implements AutoRenderedFragmentController, EventBusFragmentController {
    /**
     * Static, so every instance shares it. The first initView clears it, and later instances skip
     * the immediate refresh but still schedule the one-second empty-list check.
     */
    static boolean initialRefreshPending = true;
    /**
     * Built with EventToken.of from this instance and a label. Feed responses requested by other
     * controllers fail matchesToken and are ignored.
     */
    protected final EventToken realtimeToken = EventToken.of(this, "Realtime");
    /**
     * Built with forKey from the REALNAME feed type's send-post key rather than from this
     * instance. It matches the sending, success and failure events for that feed type.
     */
    protected EventToken realnameToken = EventToken.forKey(FeedModel.FeedType.REALNAME.getSendPostKey());
    protected FeedAction feedAction = App.getApplicationComponent().getFeedAction();
    protected FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    @Override
    public void loadData() {
        // Load-more pages from the id of the last feed shown. getLastFeedId returns null when the
        // list is empty or its last entry is null. In that case nothing is requested, and
        // load-more is finished right away with hasMore true.
        String lastFeedId = viewModel.getLastFeedId();
        if (lastFeedId != null) {
            Timber.d("加载更多实时流");
            // render runs right after the request is issued, before any response arrives. The new
            // page is drawn later by the RealtimeFeedUpdateEvent handler.
            feedAction.loadRealtimeFeed(realtimeToken, lastFeedId);
            viewModel.render();
        } else {
            finishLoadMore(true);
        }
    }

    @Override
    public void onRefresh() {
        Timber.d("刷新实时流");
        // A null cursor, instead of the last feed id that loadData passes, makes this a refresh
        // request. Its result arrives with isRetryable true.
        feedAction.loadRealtimeFeed(realtimeToken, null);
    }

    public void onEventMainThread(FeedModel.RealtimeFeedUpdateEvent event) {
        Timber.d("收到事件 %s, token: %s", event.getClass().getSimpleName(), event.getToken());
        if (!event.matchesToken(realtimeToken)) {
            Timber.d("Token mismatch, won't proceed");
            return;
        }

        // The event's isSilent value is used as hasMore and passed to whichever finish call runs
        // below.
        final boolean hasMore = event.isSilent();
        Timber.d("hasMore: %s", hasMore);
        // autoRender copies the shared FeedModel's real-time feeds into the bundle before the
        // refresh or load-more is ended.
        viewModel.autoRender();
        if (event.isRetryable()) {
            Timber.d("更新数据, 停止刷新");
            finishRefresh(hasMore);
        } else {
            Timber.d("更新数据, 停止加载");
            finishLoadMore(hasMore);
        }
    }

    public void onEventMainThread(FeedAction.RcError event) {
        Timber.d("收到事件 %s, token: %s", event.getClass().getName(), event.getToken());
        if (!event.matchesToken(realtimeToken)) {
            Timber.d("token mismatch");
            return;
        }

        // On an error, a refresh ends with true while a load-more ends with false, so a failed
        // page stops further load-more.
        if (event.isRetryable()) {
            finishRefresh(true);
        } else {
            finishLoadMore(false);
        }
    }

    public void onEventMainThread(FeedAction.NetError event) {
        Timber.d("收到事件 %s, token: %s", event.getClass().getName(), event.getToken());
        if (!event.matchesToken(realtimeToken)) {
            Timber.d("token mismatch");
            return;
        }

        if (event.isRetryable()) {
            finishRefresh(true);
        } else {
            finishLoadMore(false);
        }
    }


    /**
     * Not token-filtered: any feed deletion reloads the list from the model and redraws.
     */
    public void onEventMainThread(FeedModel.FeedDeleteEvent event) {
        viewModel.autoRender();
        viewModel.render();
    }

    @Override
    protected void initView() {
        super.initView();
        // The flag is checked and cleared before posting, so a second instance created before the
        // runnable runs will not post another refresh.
        if (initialRefreshPending) {
            initialRefreshPending = false;
            // post defers startRefresh to the root view's message queue, so it runs after initView
            // and the base setup have returned.
            viewModel.getRootView().post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }

        // 1s 后检查有无实时流，无则刷新
        viewModel.getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fallback for an empty list. For example, if the feeds are still null or empty
                // after 1000 ms and no refresh is running, one is started. A non-empty list or an
                // active refresh leaves it alone.
                if (CollectionUtil.isNullOrEmpty(viewModel.getFeeds()) && !viewModel.isRefreshing()) {
                    Timber.tag("T284").d("实时流为空且当前不在刷新中, 手动触发刷新操作");
                    startRefresh();
                }
            }
        }, 1000L);
    }

    //region Event handlers
    public void onEventMainThread(FeedModel.FeedSendingEvent event) {
        if (event.matchesToken(realnameToken)) {
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(SendPostAction.SendPostSuccess event) {
        if (event.matchesToken(realnameToken)) {
            // Stores the feed carried by the success event into the shared model through
            // setLocalSendingFeed(false, 0, feed), then shows the success toast and re-renders.
            feedModel.setLocalSendingFeed(false, 0, event.getFeed());
            ToastUtils.showShortToastRes(R.string.send_post_ok);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(FeedModel.FeedUploadImageFailEvent event) {
        if (event.matchesToken(realnameToken)) {
            // Image upload failure, BaseRcError and BaseNetError all set the REALNAME sending
            // status to 3 and show the same failure toast, so every failure path leaves the model
            // in one state.
            feedModel.setSendingStatus(FeedModel.FeedType.REALNAME, 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(BaseRcError event) {
        if (event.matchesToken(realnameToken)) {
            feedModel.setSendingStatus(FeedModel.FeedType.REALNAME, 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(BaseNetError event) {
        if (event.matchesToken(realnameToken)) {
            feedModel.setSendingStatus(FeedModel.FeedType.REALNAME, 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }
    //endregion
}
