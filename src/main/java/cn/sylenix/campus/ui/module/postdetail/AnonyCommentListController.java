/*
 * Drives the anonymous comment list: when the activity starts it loads cached data and requests
 * the feed's comments, and on a matching event bus event it reloads and redraws the list.
 */
package cn.sylenix.campus.ui.module.postdetail;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedActivityController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;

public class AnonyCommentListController<T extends AnonyCommentListViewBundle> extends GeneralController<T>
        implements AutoRenderedActivityController, EventBusActivityController, OnStartActivity{

    EventToken eventToken;

    CommentAction commentAction = App.getApplicationComponent().getCommentAction();

    @Override
    protected void initView() {

    }

    @Override
    public void onActivityStart() {
        // loadData runs first so viewModel.feed is non-null (a placeholder is substituted) before
        // its feed id is read below.
        viewModel.loadData();
        super.onActivityStart();
        // The token is set before the fetch starts, so an event caused by that fetch can already
        // be matched.
        eventToken = CommentAction.getCommentsToken(viewModel.feed.getFeedId());
        commentAction.fetchComments(viewModel.feed.getFeedId());
    }

    public void onEventMainThread(BaseEvent event) {
        // Events not matching this feed's comments token are ignored.
        if (event.matches(eventToken)) {
            viewModel.loadData();
            viewModel.refreshView();
        }
    }

}
