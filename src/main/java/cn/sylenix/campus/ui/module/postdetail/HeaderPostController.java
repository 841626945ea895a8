/*
 * Controls the post header on the post-detail screen. It keeps the cached like list in step with
 * like toggles, opens the poster's profile when the avatar is tapped, and reloads comments each
 * time the activity resumes. On resume it shows progressDialog2 and asks CommentAction to load
 * comments for the feed. The success or error event whose token matches that load re-renders the
 * header or shows a toast, and then dismisses the same dialog. Friend-request events, matched by
 * their own token, show a toast, and on success they also re-render.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.common.feed.item.FeedPostController;
import cn.sylenix.campus.ui.common.feed.item.FeedPostViewBundle;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.dialog.AnoleProgressDialog;

import java.util.Iterator;

import timber.log.Timber;

/**
 * Feed Detail's post view controller
 */
public class HeaderPostController extends FeedPostController<FeedPostViewBundle> implements EventBusActivityController, OnResumeActivity {
    CommentModel commentModel = appComponent.getCommentModel();
    AccountModel accountModel = appComponent.getAccountModel();

    /**
     * Created anew on every resume that has a feed, and dismissed by whichever comment-load event
     * arrives for this feed.
     */
    AnoleProgressDialog progressDialog2;

    /**
     * After the parent toggles the like, this updates the cached CommentsAndLikes for the feed so
     * the like list agrees with the new state. If there was no cache entry, an empty one is
     * created and stored.
     */
    @Override
    protected void toggleLike(boolean previousLikesState) {
        super.toggleLike(previousLikesState);
        //修改Like缓存，使like按钮显示正常
        CommentAction.CommentsAndLikes commentsAndLikes = commentModel.getCommentsAndLikes(getFeedId());
        if (commentsAndLikes == null) {
            commentsAndLikes = new CommentAction.CommentsAndLikes();
        }
        if (!previousLikesState) {
            //1.以前未喜欢
            //2.现要喜欢
            //3.将登录用户插入到cache里面
            commentsAndLikes.likes.add(accountModel.getUser());
        } else {
            //1.以前喜欢了
            //2.现取消喜欢
            //3.从cache里面移除登录用户
            for (Iterator<TinyUser> it = commentsAndLikes.likes.iterator(); it.hasNext(); ) {
                TinyUser tu = it.next();
                if (TextUtils.equals(tu.getUserId(), accountModel.getUserId())) {
                    it.remove();
                }
            }
        }
        // Written back even when nothing changed, so a freshly created entry is stored as well.
        commentModel.putCommentsAndLikes(getFeedId(), commentsAndLikes);
    }

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.setOnClick(viewModel.avatarRiv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The profile opens only when this call returns false. If any getter in the
                    // chain throws, for example because the feed or user is missing, the exception
                    // is logged and the tap does nothing.
                    if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                        viewModel.startActivity(ProfileActivity.newIntent(viewModel.getFeed().getPost().getUser().getUserId()));
                    }
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                }
            }
        });
    }

    @Override
    public void onResumeActivity() {
        // With no feed bound nothing loads and no dialog appears, so an earlier dialog stays as it
        // was.
        if (viewModel.getFeed() != null) {
            // Dismissing the previous dialog first keeps repeated resumes from stacking dialogs.
            if (progressDialog2 != null) {
                ViewUtils.dismissDialog(progressDialog2);
            }
            progressDialog2 = AnoleProgressDialog.create(getActivity());
            progressDialog2.show();
            App.getApplicationComponent().getCommentAction().loadComments(getFeedId());
        }
    }

    @Override
    public void onEventMainThread(BaseEvent e) {
        super.onEventMainThread(e);
        // The friend-request token is checked first, so an event matching both tokens takes only
        // that branch.
        if (e.matchesToken(getFriendToken())) {
            ToastUtils.showShortToast("成功发送好友请求");
            viewModel.renderFeed();
        } else if (e.matchesToken(CommentAction.commentsEventToken(getFeedId()))) {
            viewModel.renderFeed();
            ViewUtils.dismissDialog(progressDialog2);
        }
    }

    @Override
    public void onEventMainThread(BaseNetError e) {
        super.onEventMainThread(e);
        if (e.matchesToken(getFriendToken())) {
            ToastUtils.showShortToast("发送好友请求失败");
            Timber.d("发送好友请求失败");
        } else if (e.matchesToken(CommentAction.commentsEventToken(getFeedId()))) {
            ToastUtils.showShortToast("获取帖子详情失败, 请稍后重试");
            ViewUtils.dismissDialog(progressDialog2);
        }
    }

    /**
     * Unlike the other two handlers, this one does not call super.
     */
    public void onEventMainThread(BaseRcError e) {
        if (e.matchesToken(CommentAction.commentsEventToken(getFeedId()))) {
            ToastUtils.showShortToast("获取帖子详情失败, 请稍后重试");
            ViewUtils.dismissDialog(progressDialog2);
        }
    }
}
