/*
 * Drives the anonymous feed list. Pull-to-refresh and paging both call
 * feedAction.loadAnonymousFeed, and results come back as event-bus events filtered by this
 * instance's token before the view bundle re-reads feeds from the model. A second, shared token
 * keyed by the anonymous send-post key routes the state of a post being sent into the same list,
 * with toasts for success and failure.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.action.SendPostAction;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.common.swipelist.SwipeListController;
import cn.sylenix.campus.ui.utils.ToastUtils;

/**
 * 匿名版
 */
public class AnonyFeedListController extends SwipeListController<AnonyFeedListViewBundle>
    implements AutoRenderedFragmentController, EventBusFragmentController{

    /**
     * Static, so only the first controller created in the process schedules the automatic refresh;
     * later instances wait for the user.
     */
    static boolean initialRefreshPending = true;
    private static final EventToken anonyFeedToken = EventToken.forKey(FeedModel.FeedType.ANONY.getSendPostKey());

    /**
     * Per-instance token, so load results requested by another controller are ignored here.
     */
    public final EventToken feedToken = EventToken.of(this, "AnnoyFeeds");

    FeedAction feedAction = App.getApplicationComponent().getFeedAction();
    FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    @Override
    public void loadData() {
        String lastKnownFeed = viewModel.getLastFeedId();

        // Without a last feed id there is nothing to page from, so no request is made.
        if (lastKnownFeed == null) {
            // 无数据表示无后续
            finishLoadMore(true);
            return;
        }

        feedAction.loadAnonymousFeed(feedToken, lastKnownFeed);
        viewModel.render();
    }

    @Override
    protected void initView() {
        super.initView();
        if (initialRefreshPending) {
            initialRefreshPending = false;
            // The first refresh starts 500 ms after view setup rather than immediately.
            viewModel.getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            }, 500);
        }
    }

    @Override
    public void onRefresh() {
        // A null last id requests the list from its start.
        feedAction.loadAnonymousFeed(feedToken, null);
    }

    public void onEventMainThread(FeedModel.AnonyFeedsUpdateEvent event) {
        if (event.matchesToken(feedToken)) {
            // The first id is compared before and after re-reading the model. If a refresh turns
            // "a" into "b", newer posts arrived and two notice events are posted; "a" both times
            // posts none.
            String firstFeedIdBeforeAutoRender = viewModel.getFirstFeedId();
            viewModel.autoRender();
            String firstFeedIdAfterAutoRender = viewModel.getFirstFeedId();

            if (event.isRefresh) {
                finishRefresh(event.hasMore);
                if (!TextUtils.equals(firstFeedIdBeforeAutoRender, firstFeedIdAfterAutoRender)) {
                    postEvent(new BaseEvent(NoticeModel.EVENT_NOTICE_ADD_CONTACT));
                    postEvent(new BaseEvent(NoticeModel.EVENT_NOTICE_ADD_TEXT));
                }
            } else {
                finishLoadMore(event.hasMore);
            }
        }

    }

    public void onEventMainThread(FeedAction.NetError netError) {
        if (netError.matchesToken(feedToken)) {
            viewModel.autoRender();
            if (netError.isRetryable()) {
                finishRefresh(netError.isSilent());
            } else {
                finishLoadMore(netError.isSilent());
            }
        }
    }

    /**
     * Not filtered by token, so any feed deletion re-renders this list.
     */
    public void onEventMainThread (FeedModel.FeedDeleteEvent event){
        viewModel.autoRender();
        viewModel.render();
    }

    public void onEventMainThread(final FeedModel.FeedSendingEvent event) {
        if(event.matchesToken(anonyFeedToken)) {
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(final SendPostAction.SendPostSuccess event){
        if(event.matchesToken(anonyFeedToken)) {
            // The sent feed is handed to the model with arguments true and 0 before re-rendering,
            // so the list picks it up from the model.
            feedModel.setLocalSendingFeed(true, 0, event.getFeed());
            ToastUtils.showShortToastRes(R.string.send_post_ok);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(final FeedModel.FeedUploadImageFailEvent event){
        if(event.matchesToken(anonyFeedToken)){
            // Upload failure, request error and network error on the send token all set the
            // anonymous sending status to 3 and show the same failure toast before re-rendering.
            feedModel.setSendingStatus(FeedModel.FeedType.ANONY, 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(BaseRcError event){
        if (event.matchesToken(anonyFeedToken)) {
            feedModel.setSendingStatus(FeedModel.FeedType.ANONY, 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(BaseNetError event){
        if (event.matchesToken(anonyFeedToken)) {
            feedModel.setSendingStatus(FeedModel.FeedType.ANONY, 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }
}
