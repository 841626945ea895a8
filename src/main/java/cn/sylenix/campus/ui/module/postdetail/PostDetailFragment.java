/*
 * Builds the post detail screen from its arguments. It looks up the feed by id and closes the host
 * activity when the arguments, the feed id or the feed are missing, or the feed is deleted.
 * Otherwise it inflates the comment list and binds the comment input and the top bar onto the
 * list's root view. refresh applies a new feed id, comment id and reply target to those three
 * bundles and rerenders them, so onCreateView must have built them first. Hiding the fragment
 * hides the keyboard and passes the change on to the comment list controller.
 */
package cn.sylenix.campus.ui.module.postdetail;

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
import cn.sylenix.campus.ui.module.send.KeyBoardManager;
import cn.sylenix.campus.ui.utils.ToastUtils;

import timber.log.Timber;

public class PostDetailFragment extends PanSupportFragment {
    public static final String KEY_IS_SHOW_POST_DETAIL = "isShowPostDetail";
    public static final String KEY_FEED_ID = "feedId";
    public static final String TAG_POST_DETAIL_FRG = "postDetailFrg";
    public static final String KEY_CID = "cid";
    public static final String KEY_REPLY_TO = "rt";

    private CommentListViewBundle commentListView;

    private InputCommentViewBundle inputView;

    private PostDetailTopbarViewBundle topbarView;

    /**
     * Holds the single fragment returned by getSharedInstance. volatile lets the double-checked
     * creation publish a fully built fragment to other threads.
     */
    private volatile static PostDetailFragment instance;

    public PostDetailFragment() {
    }

    public static PostDetailFragment newInstance(String feedId, String commentId, InputCommentViewBundle.ReplyTo replyTo) {
        PostDetailFragment f = new PostDetailFragment();

        Bundle args = new Bundle();
        args.putString(KEY_FEED_ID, feedId);
        args.putString(KEY_CID, commentId);
        args.putParcelable(KEY_REPLY_TO, replyTo);

        f.setArguments(args);

        return f;
    }

    /**
     * Every call replaces the shared fragment's arguments, so values passed by an earlier caller
     * are discarded.
     */
    public static PostDetailFragment getSharedInstance(String feedId, String commentId, InputCommentViewBundle.ReplyTo replyTo) {
        if (instance == null) {
            synchronized (PostDetailFragment.class) {
                if (instance == null) {
                    instance = new PostDetailFragment();
                }
            }
        }

        Bundle args = new Bundle();
        args.putString(KEY_FEED_ID, feedId);
        args.putString(KEY_CID, commentId);
        args.putParcelable(KEY_REPLY_TO, replyTo);

        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments come from newInstance or getSharedInstance. Without them the activity is
        // closed and no view is returned.
        if (null == args) {
            Timber.e("没有 Argument");
            getActivity().finish();
            return null;
        }

        String feedId = args.getString(KEY_FEED_ID);
        String commentId = args.getString(KEY_CID);
        InputCommentViewBundle.ReplyTo replyTo = args.getParcelable(KEY_REPLY_TO);
        if (feedId == null) {
            Timber.e("没有 feedId");
            getActivity().finish();
            return null;
        }

        // The lookup goes through the app-wide feed model by id. A null result or a deleted feed
        // each ends with a toast and closing the activity.
        Feed feed = App.getApplicationComponent().getFeedModel().findFeedById(feedId);
        if (feed == null) {
            ToastUtils.showShortToast("这个帖子找不到了哦~");
            getActivity().finish();
            return null;
        }

        // 是否已删除
        if (feed.isDelete()) {
            ToastUtils.showShortToast("该帖子已经被删除了哦~");
            getActivity().finish();
            return null;
        }

        // The comment list is inflated first because its root view holds the views that the input
        // and top bar bundles bind to below.
        this.commentListView = (CommentListViewBundle) Pan.with(this, CommentListViewBundle.class)
                .controlledBy(CommentListViewController.class)
                .inflate(container, null, false);
        commentListView.setFeedId(feedId);
        commentListView.setTargetCommentId(commentId);

        View contentView = commentListView.getRootView();

        InputCommentViewBundle inputVb = (InputCommentViewBundle) Pan.with(this, InputCommentViewBundle.class)
                .controlledBy(InputCommentController.class)
                .bindView(contentView);

        // The post id and reply target are set before renderComment so the first render uses them.
        this.inputView = inputVb
                .setPostId(feedId)
                .setReplyTo(replyTo);
        inputView.renderComment();

        PostDetailTopbarViewBundle topbarVb = (PostDetailTopbarViewBundle) Pan.with(this, PostDetailTopbarViewBundle.class)
                .controlledBy(PostDetailTopbarController.class)
                .bindView(contentView);
        this.topbarView = (PostDetailTopbarViewBundle) topbarVb
                .setRightImage(R.drawable.selector_more_btn_blue)
                .setTitle("动态详情");
        topbarView.setFeedId(feedId);
        topbarView.apply();

        return contentView;
    }


    public void refresh(String feedId, String commentId, InputCommentViewBundle.ReplyTo replyTo) {
        // An empty feed id keeps the current feed. Only a non-empty id is pushed to the top bar,
        // list and input, and triggers autoRender.
        if (!TextUtils.isEmpty(feedId)) {
            topbarView.setFeedId(feedId);
            this.commentListView.setFeedId(feedId);
            this.commentListView.autoRender();
            this.inputView.setPostId(feedId);
        }

        // An empty comment id likewise keeps the previous target comment.
        if (!TextUtils.isEmpty(commentId)) {
            this.commentListView.setTargetCommentId(commentId);
        }

        // A null reply target is replaced by an empty ReplyTo, so a refresh without one clears any
        // target set by an earlier call.
        if (replyTo == null) {
            replyTo = new InputCommentViewBundle.ReplyTo();
        }
        this.inputView.setReplyTo(replyTo);
        // Open panels are closed before the input rerenders for the new post.
        inputView.hideAutoHeightLayout();
        inputView.renderComment();
        commentListView.refresh();

        topbarView.apply();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both checks cover a hidden change that arrives before the list or its controller exists,
        // for example after onCreateView returned early.
        if (commentListView != null && commentListView.getController() != null) {
            KeyBoardManager.hideKeyboard(App.getInstance(), inputView.vInputBar);
            ((CommentListViewController) commentListView.getController()).onVisibilityChanged(hidden);
        }
    }
}
