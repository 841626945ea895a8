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

    CommentAction commentAction = App.getInstance().getCommentAction();

    @Override
    protected void bindListeners() {
        ViewUtils.setOnClickListener(mViewBundle.tabLayout.vLikeTabBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewBundle.showLikes().refreshList();
            }
        });
        ViewUtils.setOnClickListener(mViewBundle.tabLayout.vCommentTabBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewBundle.showComments().refreshList();
            }
        });
    }

    @Override
    public void onStart() {
        // Local data is loaded before the base onStart runs.
        mViewBundle.loadData();
        super.onStart();

        // The token is set before the request is issued, so the result events of this load match
        // it.
        eventToken = CommentAction.createToken(mViewBundle.feed.getFeedId());
        commentAction.loadComments(mViewBundle.feed.getFeedId());
    }

    public void onEventMainThread(BaseEvent event) {
        if (event.matches(eventToken)) {
            // On a matching event the data is reloaded before the list is refreshed.
            mViewBundle.loadData();
            mViewBundle.refreshList();
        }
    }
}
