/*
 * Controls the real-time feed list shown in a RecyclerView through MainFeedListViewModel. Refresh
 * passes a null cursor and load-more passes the last feed id, both to feedAction.loadRealtimeFeed
 * with realtimeToken. Results and errors come back as main-thread event-bus events, and the
 * event's isRetryable flag decides whether a refresh or a load-more is finished. Changes to the
 * list or to the user's REALNAME post call autoRender and then markLoading, which refreshes both
 * the adapter and the header. The first refresh is posted from onPostCreateActivity, and posting a
 * TriggerRefreshEvent refreshes the list again.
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
import cn.sylenix.campus.ui.common.swipelist.AutoLoadListController;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeFragment;

import timber.log.Timber;

public class MainFeedListControllerV2 extends AutoLoadListController<MainFeedListViewModel> implements
    AutoRenderedFragmentController, EventBusFragmentController, OnResumeFragment {
  /**
   * Static and shared by all instances. It is set true only inside the posted runnable, right
   * after startRefresh, so it stays false until the first refresh has actually started.
   */
  private static boolean initialRefreshDone = false;
  protected final EventToken realtimeToken = EventToken.of(this, "Realtime");
  protected final EventToken realnameToken = EventToken.forKey(FeedModel.FeedType.REALNAME.getSendPostKey());
  protected FeedAction feedAction = App.getApplicationComponent().getFeedAction();
  protected FeedModel feedModel = App.getApplicationComponent().getFeedModel();

  @Override
  public void loadData() {
    String lastFeedId = viewModel.getLastFeedId();
    if (lastFeedId != null) {
      Timber.d("加载更多实时流");
      feedAction.loadRealtimeFeed(realtimeToken, lastFeedId);
      // markLoading refreshes the adapter and the page header. The new page itself arrives later
      // through RealtimeFeedUpdateEvent.
      viewModel.markLoading();
    } else {
      finishLoadMore(true);
    }
  }

  public void onEventMainThread(FeedModel.RealtimeFeedUpdateEvent event) {
    Timber.d("收到事件 %s, token: %s", event.getClass().getSimpleName(), event.getToken());
    if (!event.matchesToken(realtimeToken)) {
      Timber.d("Token mismatch, won't proceed");
      return;
    }

    // isSilent is used as the hasMore value for whichever finish call runs below.
    final boolean hasMore = event.isSilent();
    Timber.d("hasMore: %b", hasMore);
    viewModel.autoRender();
    if (event.isRetryable()) {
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

    // Both branches pass false, so after a failed refresh or load-more the controller reports no
    // more data.
    if (event.isRetryable()) {
      finishRefresh(false);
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
      finishRefresh(false);
    } else {
      finishLoadMore(false);
    }
  }


  /**
   * Not token-filtered: any feed deletion re-reads the model's real-time feeds and refreshes the
   * list and header.
   */
  public void onEventMainThread(FeedModel.FeedDeleteEvent event) {
    viewModel.autoRender();
    viewModel.markLoading();
  }

  //region Event handlers
  public void onEventMainThread(FeedModel.FeedSendingEvent event) {
    if (event.matchesToken(realnameToken)) {
      viewModel.autoRender();
      viewModel.markLoading();
    }
  }

  public void onEventMainThread(SendPostAction.SendPostSuccess event) {
    if (event.matchesToken(realnameToken)) {
      // On success, the returned feed is written to the shared model with
      // setLocalSendingFeed(false, 0, feed) before the toast and refresh.
      feedModel.setLocalSendingFeed(false, 0, event.getFeed());
      ToastUtils.showShortToastRes(R.string.send_post_ok);
      viewModel.autoRender();
      viewModel.markLoading();
    }
  }

  public void onEventMainThread(FeedModel.FeedUploadImageFailEvent event) {
    if (event.matchesToken(realnameToken)) {
      // The three failure handlers (image upload, BaseRcError, BaseNetError) all set REALNAME
      // sending status 3, show the failure toast and refresh.
      feedModel.setSendingStatus(FeedModel.FeedType.REALNAME, 3);
      ToastUtils.showShortToastRes(R.string.send_failure);
      viewModel.autoRender();
      viewModel.markLoading();
    }
  }

  public void onEventMainThread(BaseRcError event) {
    if (event.matchesToken(realnameToken)) {
      feedModel.setSendingStatus(FeedModel.FeedType.REALNAME, 3);
      ToastUtils.showShortToastRes(R.string.send_failure);
      viewModel.autoRender();
      viewModel.markLoading();
    }
  }

  public void onEventMainThread(BaseNetError event) {
    if (event.matchesToken(realnameToken)) {
      feedModel.setSendingStatus(FeedModel.FeedType.REALNAME, 3);
      ToastUtils.showShortToastRes(R.string.send_failure);
      viewModel.autoRender();
      viewModel.markLoading();
    }
  }
  //endregion


  @Override
  public void onRefresh() {
    feedAction.loadRealtimeFeed(realtimeToken, null);
  }

  public void onEventMainThread(TriggerRefreshEvent event) {
    // Calls refreshOrScrollToTop and then startRefresh unconditionally, so a refresh starts
    // whatever the first call did.
    refreshOrScrollToTop();
    startRefresh();
  }


  @Override public void onPostCreateActivity() {
    // Runs only until initialRefreshDone is set; the refresh is posted to the root view so
    // startRefresh runs on the main thread's queue.
    if (!initialRefreshDone) {
      // 强制主线程执行
      viewModel.getRootView().post(new Runnable() {
        @Override public void run() {
          startRefresh();
          initialRefreshDone = true;
        }
      });
    }
  }

  /**
   * Carries no data. Posting an instance on the event bus reaches
   * onEventMainThread(TriggerRefreshEvent) in every registered instance.
   */
  public static class TriggerRefreshEvent {
  }
}
