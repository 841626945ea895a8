/*
 * Renders a feed post in the anonymous item layout: prepare and render both run renderFeed, which
 * hands the feed to a content delegate, fills the like and comment counts, updates the share
 * button and status, hides the author's name and shows or hides the divider. The content delegate
 * is built on first use, scoped to the hosting fragment when there is one and otherwise to the
 * activity. It is then reused for every later feed set on this bundle. The width handed to the
 * delegate comes from getPostType, so the image grid wrapper must already be bound.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedContentDelegate;
import cn.sylenix.campus.ui.common.feed.item.partial.NormalFeedContentController;
import cn.sylenix.campus.ui.common.feed.item.partial.NormalFeedContentDelegate;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.MultiRowsGridView;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

@Xml(R.layout.view_item_feed_anonymous)
public class AnonymousItemViewBundle extends AbstractPostItemViewBundle {


    @Bind(R.id.feed_post_image_grid) public MultiRowsGridView imageGridView;
    @Bind(R.id.feed_post_image_grid_wrapper) public LinearLayout imageGridWrapper;
    @Bind(R.id.feed_post_single_image_iv) public ImageView singleImageView;
    @Bind(R.id.divider) public View divider;

    @Bind(R.id.full_text_tv) public TextView mFullView;

    private int position;

    protected FeedContentDelegate contentDelegate;

    boolean dividerVisible;

    /**
     * The divider starts visible; setDividerVisible only changes the stored flag, which renderFeed
     * applies through updateDivider on its next run.
     */
    public AnonymousItemViewBundle() {
        dividerVisible = true;
    }

    @Override
    @CallSuper
    public FeedItemViewBundle prepare() {

        return renderFeed();
    }

    @Override
    @CallSuper
    public ViewModel render() {

        return renderFeed();
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    protected void updateDivider() {

        ViewUtils.setVisible(dividerVisible, divider);
    }

    @CallSuper
    public AnonymousItemViewBundle renderFeed() {
        // With no feed or no post the bundle returns unchanged, so its views keep whatever they
        // last showed.
        if (feed == null || feed.getPost() == null) {

            Timber.e("Feed is null, won't render");
            return this;
        }

        Post post = feed.getPost();
        TinyUser user = post.getUser();

        updateContent(feed);
        updateLikeComment(post);
        updateShareButton(feed);
        hideUserName(user);
        updateStatus(feed);
        updateDivider();

        return this;
    }

    @Override
    protected FeedContentDelegate getContentDelegate() {

        return getOrCreateContentDelegate();
    }

    private FeedContentDelegate getOrCreateContentDelegate() {
        if (contentDelegate != null) {

            return contentDelegate;
        }

        PanSupportFragment fragment = getFragment();

        // The delegate always uses the NormalFeedContentDelegate and NormalFeedContentController
        // pair and is bound to this bundle's root view, so the root view must exist before the
        // first render.
        contentDelegate = (fragment != null ? Pan.with(fragment,
                NormalFeedContentDelegate.class) : Pan.with(getActivity(),
                NormalFeedContentDelegate.class)).controlledBy(NormalFeedContentController.class).bindView(
                getRootView()).setParentBundle(this);

        return contentDelegate;
    }

    @Override
    protected void updateContent(Feed feed) {

        // The value passed as the delegate's position is the pixel width from getPostType, not the
        // position stored by setPosition.
        getContentDelegate().setFeed(feed).setPosition(getPostType()).render();
    }

    protected void hideUserName(TinyUser user) {

        // The user argument is not read; the name view is hidden for every feed.
        ViewUtils.hideViews(userNameTv);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public FeedItemViewBundle setPosition(int position) {

        this.position = position;
        return this;
    }

    /**
     * 根据屏幕宽度，从屏幕宽度减掉两边的margin，以及图片之间的padding
     */
    @Override
    public int getPostType() {
        // Gives a width in pixels: on a 1080 px screen where dpToPx(15) gives 45 and the wrapper
        // has 12 px padding per side, the result is 1080 - 45 - 45 - 12 - 12 = 966.
        return ViewUtils.getScreenWidth() - ViewUtils.dpToPx(15.0F) - ViewUtils.dpToPx(
                15.0F) - imageGridWrapper.getPaddingLeft() - imageGridWrapper.getPaddingRight();
    }

    @Override
    protected void updateLikeComment(Post post) {
        // Counts of zero or below show an empty label rather than 0; a count of 12 shows 12.
        if (post.getLikesCount() <= 0) {
            ViewUtils.setTextSafe(vLikeTv, "");
        } else {
            ViewUtils.setTextSafe(vLikeTv,
                    StringUtil.intToNonNegativeString(post.getLikesCount()));
        }

        if (post.getCommentCount() <= 0) {
            ViewUtils.setTextSafe(vCommentTv, "");
        } else {
            ViewUtils.setTextSafe(vCommentTv,
                    StringUtil.intToNonNegativeString(post.getCommentCount()));
        }

        ViewUtils.setDrawableLeft(vCommentTv, R.drawable.icon_post_comment_normal);

        // Only an isLike of 1 gets the selected icon; every other value, including 0, shows the
        // normal one.
        switch (post.getIsLike()) {

            case 1:
                ViewUtils.setDrawableLeft(vLikeTv, R.drawable.icon_post_like_selected);

                break;
            default:
                ViewUtils.setDrawableLeft(vLikeTv, R.drawable.icon_post_like_normal);
        }
    }
}
