/*
 * Handles clicks in the feed popup menu: the campus forward toggle, four external share targets
 * and delete with a confirmation dialog. Requests go through FeedAction, and results arrive on the
 * event bus. Deletion results are matched by deleteToken, and forward results by the feed id key.
 * A successful forward or cancel calls viewModel.updateMenu so the campus button is laid out
 * again. shareHelper is built when the view model is bound and also receives activity results for
 * the share targets.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnActivityResult;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.dialog.CommonDialog;
import cn.sylenix.campus.util.FailFast;
import cn.sylenix.campus.util.ShareHelper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import timber.log.Timber;

public class FeedMenuController<T extends FeedMenuViewBundle> extends GeneralController<T> implements EventBusActivityController, OnActivityResult {

    private final EventToken deleteToken = EventToken.of(this, "DeleteFeed");
    protected ShareHelper shareHelper;
    private FeedAction feedAction;

    public FeedMenuController() {
        feedAction = App.getApplicationComponent().getFeedAction();
    }

    @Override
    protected void onViewModelBound() {
        super.onViewModelBound();
        shareHelper = new ShareHelper(viewModel.getActivity());
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vCampus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCampusShareClick();
            }
        });

        ViewUtils.setOnClickAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareItemClick(v);
            }
        }, viewModel.shareViews);

        ViewUtils.setOnClickAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOperationClick(v);
            }
        }, viewModel.operateViews);

    }

    protected void onOperationClick(View v) {
        switch (v.getId()) {
            case R.id.del_feed:
                // A missing feed or feed id means no dialog is shown and nothing is deleted.
                final String feedId = viewModel.getFeed() == null ? null : viewModel.getFeed().getFeedId();
                if (feedId != null) {
                    CommonDialog.builder(viewModel.getActivity())
                            .setMessage("确认删除该内容吗?")
                            .setCancelText("取消").dismissOnCancel()
                            .setCancelable(true)
                            .setConfirmText("删除")
                            .setConfirmTextColor(R.color.shit_red)
                            .setOnConfirmClickListener(new CommonDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, CharSequence btnLabel, int btnId) {
                                    // The outcome arrives later as FeedDeleteEvent or BaseNetError
                                    // carrying deleteToken.
                                    feedAction.deleteFeed(deleteToken, feedId);
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }
                break;
        }
    }

    protected void onCampusShareClick() {
        Feed feed = viewModel.getFeed();
        FailFast.assertAllNotNull(feed);
        if (viewModel.getFeed() != null) {
            FailFast.assertAllNotNull(feed.getPost());
            if (feed.getPost() != null) {
                Post post = feed.getPost();
                String feedId = feed.getFeedId();
                // The post's current shared state picks the action: already shared cancels the
                // forward, otherwise the feed is forwarded. Keying the token by feedId lets the
                // ForwardEvent handlers match on viewModel.getFeedId.
                final boolean isForwarded = post.hasShared();
                FailFast.assertAllNotNull(feedId);
                if (isForwarded) {
                    feedAction.cancelForward(EventToken.forKey(feedId), feedId);
                } else {
                    feedAction.forwardFeed(EventToken.forKey(feedId), feedId);
                }
            }
        }
    }

    protected void onShareItemClick(View v) {
        Feed feed = viewModel.getFeed();
        if (feed != null) {
            // type 3: share the original feed instead
            if (feed.getType() == 3) {
                feed = feed.getOriginalFeed();
            }
        }
        // These four ids are the views that FeedMenuViewBundle places in shareViews; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.share_to_wechat_moments:
                shareHelper.shareFeed(feed, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_to_wechat_friends:
                shareHelper.shareFeed(feed, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_to_qzone:
                shareHelper.shareFeed(feed, SHARE_MEDIA.QZONE);
                break;
            case R.id.share_to_qq_friends:
                shareHelper.shareFeed(feed, SHARE_MEDIA.QQ);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After a confirmed delete the feed no longer exists, so the screen is closed:
     * CommonPostDetailActivity through onDetailDismissed, any other activity through a back press.
     */
    public void onEventMainThread(FeedModel.FeedDeleteEvent feedDeleteEvent) {
        if (feedDeleteEvent.matchesToken(deleteToken)) {
            Timber.d("删帖成功, 退出帖子内页");
            Activity activity = getActivity();
            if (activity != null) {
                if (activity instanceof CommonPostDetailActivity) {
                    ((CommonPostDetailActivity) activity).onDetailDismissed();
                } else {
                    activity.onBackPressed();
                }
            }
        }
    }

    public void onEventMainThread(BaseNetError event) {
        if (event.matchesToken(deleteToken)) {
            ToastUtils.showShortToast("删帖失败了, 请稍后重试");
            Timber.w("删帖失败");
        }
    }

    /**
     * Both outcomes call updateMenu so layoutCampusShare re-reads hasShared and switches the
     * campus button's icon and text.
     */
    public void onEventMainThread(FeedAction.ForwardEvent e) {
        if (e.matchesKey(viewModel.getFeedId())) {
            if (e.isForward) {
                ToastUtils.showShortToast("已扩散到你的校园动态^^");
                viewModel.updateMenu();
            } else {
                ToastUtils.showShortToast("已取消扩散^^");
                viewModel.updateMenu();
            }
        }
    }

    /**
     * On failure the menu is left unchanged and only a toast and a warning log are shown.
     */
    public void onEventMainThread(FeedAction.ForwardFailEvent e) {
        if (e.matchesKey(viewModel.getFeedId())) {
            if (e.isForward) {
                ToastUtils.showShortToastRes(R.string.error_hint_forward_fail);
                Timber.w("扩散失败");
            } else {
                ToastUtils.showShortToastRes(R.string.error_hint_cancel_forward_fail);
                Timber.w("取消扩散失败");
            }
        }
    }
}
