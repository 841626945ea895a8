/*
 * Drives a post's comment list. The header's like and comment tabs switch the bundle and refresh
 * it. On activity start it renders, keeps the comments token for the post's feed id, and asks the
 * comment action to load comments. A matching event on the main thread renders and refreshes the
 * list again.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedActivityController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class ListViewController extends GeneralController<CommentListViewBundle> implements AutoRenderedActivityController, EventBusActivityController, OnStartActivity {

    EventToken eventToken;

    CommentAction commentAction = App.getApplicationComponent().getCommentAction();

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.headerBundle.vLikeTabBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showLikeTab returns the bundle, so the refresh runs on the tab just chosen.
                viewModel.showLikeTab().refresh();
            }
        });
        ViewUtils.setOnClick(viewModel.headerBundle.vCommentTabBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.showCommentTab().refresh();
            }
        });
    }

    @Override
    public void onActivityStart() {
        viewModel.autoRender();
        // autoRender runs before the superclass start hook.
        super.onActivityStart();

        // The token is stored before loadComments is called, so an event for this feed can be
        // matched when it arrives.
        eventToken = CommentAction.commentsEventToken(viewModel.feed.getFeedId());
        commentAction.loadComments(viewModel.feed.getFeedId());
    }

    public void onEventMainThread(BaseEvent event) {
        // Only events tagged with this feed's comments token cause a redraw. Events for other
        // feeds are ignored.
        if (event.matchesToken(eventToken)) {
            viewModel.autoRender();
            viewModel.refresh();
        }
    }
}
