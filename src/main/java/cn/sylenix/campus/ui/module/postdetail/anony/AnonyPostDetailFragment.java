/*
 * Hosts the anonymous post detail screen. It checks the feed id in its arguments, then builds the
 * hot-comment list, the comment input bar and the top bar. Any missing argument, unknown feed or
 * deleted post finishes the host activity and returns no view. reloadFeed switches the same
 * fragment to another feed without recreating it. onHiddenChanged passes the hidden flag to the
 * list controller's onRefreshing.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.module.postdetail.InputCommentViewBundle;
import cn.sylenix.campus.ui.module.postdetail.PostDetailTopbarController;
import cn.sylenix.campus.ui.module.postdetail.PostDetailTopbarViewBundle;
import cn.sylenix.campus.ui.module.send.KeyBoardManager;
import cn.sylenix.campus.ui.utils.ToastUtils;

import timber.log.Timber;

public class AnonyPostDetailFragment extends PanSupportFragment {

    public static final String FRAGMENT_TAG = "anonyFragmentTag";
    /**
     * Key under which newInstance stores the comment count; onCreateView reads it back with 0 as
     * the default.
     */
    public static final String POSITION_ARG = "position";

    protected AnonyHotCommentListViewBundle hotCommentBundle;
    protected InputCommentViewBundle inputBundle;
    protected PostDetailTopbarViewBundle topbarBundle;

    public static AnonyPostDetailFragment newInstance(String feedId, int commentCount) {
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        args.putInt("position", commentCount);
        AnonyPostDetailFragment fragment = new AnonyPostDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each failed check below finishes the host activity and returns null before any bundle
        // field is set. The toasts tell the user that the post cannot be found or has been
        // deleted.
        Bundle bundle = getArguments();
        if (bundle == null) {
            Timber.e("没有 Argument");
            getActivity().finish();
            return null;
        }
        String feedId = bundle.getString("feedId");
        int commentCount = bundle.getInt(POSITION_ARG, 0);
        if (TextUtils.isEmpty(feedId)) {
            Timber.e("没有 feedId");
            getActivity().finish();
            return null;
        }
        Feed feed = App.getApplicationComponent().getFeedModel().findFeedById(feedId);
        if (feed == null) {
            ToastUtils.showShortToast("这个帖子找不到了哦~");
            getActivity().finish();
            return null;
        }
        if (feed.isDelete()) {
            ToastUtils.showShortToast("该帖子已经被删除了哦~");
            getActivity().finish();
            return null;
        }
        hotCommentBundle = (AnonyHotCommentListViewBundle) Pan.with(this, AnonyHotCommentListViewBundle.class)
                .controlledBy(AnonyCommentListController.class).inflate(container, null, false);
        hotCommentBundle.setFeedId(feedId);
        hotCommentBundle.setCommentCount(commentCount);
        View rootView = hotCommentBundle.getRootView();

        // The input bar and top bar are bound onto the list bundle's root view instead of being
        // inflated, so their views are looked up inside that layout.
        inputBundle = (InputCommentViewBundle) Pan.with(this, InputCommentViewBundle.class)
                .controlledBy(AnonyInputCommentController.class).bindView(rootView);
        inputBundle.setPostId(feedId);
        inputBundle.bindBackPressed();

        topbarBundle = (PostDetailTopbarViewBundle) ((PostDetailTopbarViewBundle) Pan.with(this, PostDetailTopbarViewBundle
                .class)
                .controlledBy(PostDetailTopbarController.class).bindView(rootView))
                .setRightImage(R.drawable.selector_more_btn_blue)
                .setTitle("八卦详情");
        topbarBundle.setFeedId(feedId);
        topbarBundle.apply();
        return hotCommentBundle.getRootView();
    }

    /**
     * A non-empty feedId retargets all three bundles, hides the input panels, reloads hot comments
     * through autoRender and clears the reply target. An empty feedId only re-renders the list and
     * top bar and rebinds back-press handling for the current feed.
     */
    public void reloadFeed(String feedId, int commentCount) {
        if (!TextUtils.isEmpty(feedId)) {
            topbarBundle.setFeedId(feedId);
            inputBundle.setPostId(feedId);
            inputBundle.hideInputPanels();
            hotCommentBundle.setFeedId(feedId);
            hotCommentBundle.autoRender();
            inputBundle.setReplyTo(new InputCommentViewBundle.ReplyTo());
            hotCommentBundle.setCommentCount(commentCount);
        }
        hotCommentBundle.refreshViews();
        topbarBundle.apply();
        inputBundle.bindBackPressed();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hotCommentBundle != null && hotCommentBundle.getController() != null) {
            // The keyboard is hidden on every visibility change, in either direction. The null
            // checks skip this until onCreateView has built the list bundle.
            KeyBoardManager.hideKeyboard(App.getInstance(), inputBundle.vInputBar);
            ((AnonyCommentListController) hotCommentBundle.getController()).onRefreshing(hidden);
        }
    }
}
