/*
 * Drives the anonymous comment list. After the activity is created, it renders once, stores the
 * comments event token for the feed and starts loading the feed's anonymous comments. Matching
 * comment events then re-read the data through autoRender and redraw, while RenderEvents from the
 * like button only redraw. onRefreshing either reloads and scrolls to the top or clears the header
 * post. An event is accepted only when it matches both the feed's current token and the stored
 * one.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeFragment;
import cn.sylenix.campus.util.FailFast;

public class AnonyCommentListController<T extends AnonyCommentListViewBundle> extends GeneralController<T> implements AutoRenderedFragmentController, EventBusFragmentController, OnResumeFragment {

    /**
     * Taken from the application component when the controller is constructed, and used for every
     * load.
     */
    CommentAction commentAction = App.getApplicationComponent().getCommentAction();

    @Override
    protected void initView() {

    }

    EventToken eventToken;

    @Override
    public void onPostCreateActivity() {
        // autoRender runs before the load starts, so whatever the feed and comment models already
        // hold is shown before the load completes.
        viewModel.autoRender();
        super.onActivityStart();
        // The token is stored before the load is requested, so the completion event can be matched
        // against it.
        eventToken = CommentAction.commentsEventToken(viewModel.feed.getFeedId());
        commentAction.loadAnonyComments(viewModel.feed.getFeedId());
    }

    //本帖评论加载完成后重新渲染
    public void onEventMainThread(final BaseEvent baseEvent) {
        if (baseEvent.matchesToken(CommentAction.commentsEventToken(viewModel.feed.getFeedId())) && baseEvent.matchesToken(eventToken)) {
            viewModel.autoRender();
            viewModel.refreshViews();
        }
    }

    //评论的点赞、取消点赞监听，直接重新渲染
    public void onEventMainThread(RenderEvent renderEvent) {
        // Only redraws, because the like toggle changed the comment object in place inside the
        // list.
        viewModel.refreshViews();
    }

    /**
     * Carries no data; posting it only asks this controller to redraw.
     */
    public static class RenderEvent {

        public RenderEvent() {
        }

    }

    /**
     * Called with the fragment's hidden state. When shown again, this reloads the comments, scrolls
     * to the top and resets the token; any failure is reported, not thrown. When hidden, it clears
     * the header's feed.
     */
    public void onRefreshing(boolean refreshing) {
        if (!refreshing) {
            try {
                commentAction.loadAnonyComments(viewModel.feed.getFeedId());
                viewModel.scrollToTop();
                // The token is reset only after the reload and scroll succeed; an exception from
                // either skips this step and is only reported.
                eventToken = CommentAction.commentsEventToken(viewModel.feed.getFeedId());
            } catch (Exception e) {
                FailFast.reportThrowable(e);
            }
        } else {//refreshing == true
            if (viewModel.headerPostView != null) {
                viewModel.headerPostView.bindFeed((Feed) null);
            }
        }
    }
}
