/*
 * Controls the header post of the anonymous post detail screen. Each time the activity resumes
 * with a feed bound, it requests that feed's anonymous comments and shows a progress dialog.
 * Events that carry the feed's comments token close the dialog. On success the header content is
 * re-rendered; on a response or network error a short toast is shown instead.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.common.feed.item.AbstractFeedPostController;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.dialog.AnoleProgressDialog;

public class AnonyHeaderPostController<T extends AnonyHeaderPostViewBundle>
        extends AbstractFeedPostController<T> implements EventBusActivityController, OnResumeActivity {

    AnoleProgressDialog progressDialog;

    //每次回到页面都重新加载评论
    @Override
    public void onResumeActivity() {
        if (viewModel.getFeed()!=null){
            App.getApplicationComponent().getCommentAction().loadAnonyComments(getFeedId());
            // The dialog stays up until one of the three event handlers below sees this feed's
            // comments token.
            progressDialog = AnoleProgressDialog.create(getActivity());
            progressDialog.show();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // The parent handler runs first for every event. This class only adds the content render
        // and dialog close for its own token.
        super.onEventMainThread(baseEvent);
        if (baseEvent.matchesToken(CommentAction.commentsEventToken(this.getFeedId()))){
            viewModel.getOrCreateContentDelegate();
            ViewUtils.dismissDialog(progressDialog);
        }

    }

    public void onEventMainThread(BaseRcError rcError){
        if (rcError.matchesToken(CommentAction.commentsEventToken(this.getFeedId()))){
            ToastUtils.showShortToast("获取帖子详情失败了, 请稍后重试");
            ViewUtils.dismissDialog(progressDialog);
        }
    }

    @Override
    public void onEventMainThread(BaseNetError netError) {
        // Network errors also go to the parent handler before the token check.
        super.onEventMainThread(netError);
        if (netError.matchesToken(CommentAction.commentsEventToken(this.getFeedId()))){
            ToastUtils.showShortToast("获取帖子详情失败了, 请稍后重试");
            ViewUtils.dismissDialog(progressDialog);
        }
    }
}
