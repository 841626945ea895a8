/*
 * Routes a tap on the comments area of a feed item toward the post's detail, choosing the route by
 * the hosting activity. Inside SecondHandActivity or CampusActivity it posts an event carrying the
 * feed id for that screen to handle; anywhere else it starts CampusActivity directly with a reply
 * intent for the feed.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.content.Intent;
import android.view.View;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.connection.secondhand.SecondHandActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.postdetail.CampusActivityRouterEvent;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class CommentAndLikeShownFeedItemController
        extends GeneralController<CommentAndLikeShownFeedItemViewBundle> {

    @Override
    protected void initView() {
        //在二手或者校园活动中进入帖子详情
        ViewUtils.setOnClick(viewModel.mCommentsWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of the instanceof checks decides the route; only the final else opens
                // a new activity.
                if (viewModel.getActivity() instanceof SecondHandActivity) {
                    CommonPostDetailEvent commonPostDetailEvent = new CommonPostDetailEvent(viewModel.getFeed().getFeedId());
                    postEvent(commonPostDetailEvent);
                } else if (viewModel.getActivity() instanceof CampusActivity) {
                    CampusActivityRouterEvent event = new CampusActivityRouterEvent(viewModel.getFeed().getFeedId());
                    postEvent(event);
                } else {
                    // Builds the intent from the feed id and fixed remaining arguments, then
                    // starts it from the controller's activity.
                    Intent intent = CampusActivity.createIntentForReply(viewModel.getFeed().getFeedId(), 0, "", null);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

}
