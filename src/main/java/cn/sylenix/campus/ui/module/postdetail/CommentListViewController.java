/*
 * Connects the post detail list to comment loading. After the activity is created, it renders
 * cached data, stores an event token for the feed and starts a load. When a matching event arrives
 * on the main thread, it re-reads the models and refreshes. The header's tab buttons switch
 * strategies and refresh.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeFragment;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class CommentListViewController extends GeneralController<CommentListViewBundle>
    implements AutoRenderedFragmentController, EventBusFragmentController, OnResumeFragment {
  EventToken eventToken;
  CommentAction commentAction;

  public CommentListViewController() {
    commentAction = App.getApplicationComponent().getCommentAction();
  }

  @Override
  protected void initView() {
    ViewUtils.setOnClick(viewModel.headerBundle.vLikeTabBtn, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewModel.showLikeTab().refresh();
      }
    });

    ViewUtils.setOnClick(viewModel.headerBundle.vCommentTabBtn, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewModel.showCommentTab().refresh();
      }
    });
    ViewUtils.setOnClick(viewModel.headerBundle.vForwardBtn, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The forward tab opens only when the feed looked up by id can be shared to campus.
        if (Feed.canShareToCampus(App.getApplicationComponent().getFeedModel().findFeedById(viewModel.getFeedId()))) {
          viewModel.showForwardTab().refresh();
        }
      }
    });

  }

  public void onPostCreateActivity() {
    viewModel.autoRender();
    // The token is taken after autoRender, so it uses the id of the feed that was found, or of the
    // empty fallback.
    eventToken = CommentAction.commentsEventToken(viewModel.feed.getFeedId());
    commentAction.loadComments(viewModel.feed.getFeedId());
  }

  public void onEventMainThread(BaseEvent event) {
    // The event must match both the token for the current feed id and the stored token before the
    // list is rebuilt.
    if (event.matchesToken(CommentAction.commentsEventToken(viewModel.getFeedId()))) {
      if (event.matchesToken(eventToken)) {
        viewModel.autoRender();
        viewModel.refresh();
      }
    }
  }

  public void onVisibilityChanged(boolean hidden) {
    // Showing the view again triggers a reload and stores a matching token, so the result is
    // applied when the event arrives.
    if (!hidden) {
      commentAction.loadComments(viewModel.getFeedId());
      eventToken = CommentAction.commentsEventToken(viewModel.getFeedId());
    } else {
      // headerBundle exists only after onInit has run; hiding clears the header's bound feed.
      if (viewModel.headerBundle != null) {
        viewModel.headerBundle.bindFeed3(null);
      }
    }
  }

}
