/*
 * Base view bundle for a post item in the feed list, generic in the content delegate that its
 * subclasses supply. It holds the views bound by id, and its helpers render the send status, the
 * share button and the like and comment counts from a Feed or Post; subclasses implement
 * updateContent, getContentDelegate and getPostType and decide when to call the helpers. The
 * controller attaches its click handlers to these public and package-level fields.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedContentDelegate;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.UserInfoView;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

public abstract class AbstractPostItemViewBundle<T extends FeedContentDelegate>
    extends FeedItemViewBundle {

    protected UserModel userModel = App.getApplicationComponent().getUserModel();

    @Bind(R.id.feed_post_user_name_tv) public UserInfoView userNameTv;
    @Bind(R.id.feed_like_tv) public TextView vLikeTv;
    @Bind(R.id.feed_comment_tv) public TextView vCommentTv;
    @Bind(R.id.feed_share_tv) public TextView vShareTv;
    @Bind(R.id.feed_content_wrapper)
    public ViewGroup vFeedContentWrapper;

    @Bind(R.id.feed_post_fail)
    LinearLayout failLayout;
    @Bind(R.id.feed_sending)
    ImageView feedSendingIv;

    /**
     * Routes through bindFeed, so the feed is stored in one place, and returns this same bundle.
     */
    @Override
    public FeedItemViewBundle setFeed(Feed feed) {
        return bindFeed(feed);
    }

    @Override
    protected void onInit() {

    }

    /**
     * Decided by Feed.canShareToCampus for the feed bound now; updateShareButton hides the share
     * view when this is false.
     */
    protected boolean canShare() {
        return Feed.canShareToCampus(getFeed());
    }

    public AbstractPostItemViewBundle bindFeed(Feed feed) {
        super.setFeed(feed);
        return this;
    }

    /**
     * Status 1 shows the sending indicator spinning with the rotate_d800 animation; 3 stops it and
     * shows the failure layout, whose click resends the post; 0 and 2 hide both. The animation is
     * cleared before hiding so the indicator stops rotating once sending ends, and any other
     * status leaves the views as they were.
     */
    protected void updateStatus(Feed feed) {
        int status = feed.getStatus();
        Timber.d("Status: %d", status);
        switch (status) {
            case 0:
                feedSendingIv.clearAnimation();
                ViewUtils.hideViews(feedSendingIv);
                ViewUtils.hideViews(failLayout);
                break;
            case 1:
                ViewUtils.showViews(feedSendingIv);
                Animation rotate = AnimationUtils.loadAnimation(App.getInstance(), R.anim.rotate_d800);
                feedSendingIv.startAnimation(rotate);
                ViewUtils.hideViews(failLayout);
                break;
            case 2:
                feedSendingIv.clearAnimation();
                ViewUtils.hideViews(feedSendingIv);
                ViewUtils.hideViews(failLayout);
                break;
            case 3:
                feedSendingIv.clearAnimation();
                ViewUtils.hideViews(feedSendingIv);
                ViewUtils.showViews(failLayout);
                break;
        }
    }

    protected abstract void updateContent(Feed feed);

    protected abstract T getContentDelegate();

    /**
     * The share view is shown only when sharing is allowed and the feed has a post. A zero or
     * negative forward count shows the fixed label in place of a number, while 3 shows "3"; the
     * icon reflects whether the post is already shared.
     */
    protected void updateShareButton(@NonNull final Feed feed) {
        if (!canShare()) {
            ViewUtils.hideViews(vShareTv);
        } else {
            Post post = feed.getPost();
            if (post == null) {
                ViewUtils.hideViews(vShareTv);
            } else {
                ViewUtils.showViews(vShareTv);
                if (post.getForwardCount() <= 0) {
                    ViewUtils.setTextSafe(vShareTv, "扩散");
                } else {
                    ViewUtils.setTextSafe(vShareTv, Integer.toString(post.getForwardCount()));
                }
                if (post.hasShared()) {
                    ViewUtils.setDrawableLeft(vShareTv, R.drawable.icon_post_share_campus_selected);
                } else {
                    ViewUtils.setDrawableLeft(vShareTv, R.drawable.icon_post_share_campus_normal);
                }
            }
        }
    }

    /**
     * Counts of zero or below leave the text empty so only the icon shows, and positive counts are
     * printed, so 12 likes show "12". Only isLike equal to 1 selects the highlighted like icon;
     * any other value shows the normal one.
     */
    protected void updateLikeComment(Post post) {
        if (post.getLikesCount() <= 0) {
            ViewUtils.setTextSafe(vLikeTv, "");
        } else {
            ViewUtils.setTextSafe(vLikeTv, StringUtil.intToNonNegativeString(post.getLikesCount()));
        }
        if (post.getCommentCount() <= 0) {
            ViewUtils.setTextSafe(vCommentTv, "");
        } else {
            ViewUtils.setTextSafe(vCommentTv, StringUtil.intToNonNegativeString(post.getCommentCount()));
        }

        switch (post.getIsLike()) {
            case 1:
                ViewUtils.setDrawableLeft(vLikeTv,R.drawable.icon_post_like_selected);
                break;
            default:
                ViewUtils.setDrawableLeft(vLikeTv,R.drawable.icon_post_like_normal);
        }
    }

    public abstract int getPostType();
}
