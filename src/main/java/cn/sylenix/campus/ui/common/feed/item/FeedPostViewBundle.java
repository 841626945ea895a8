/*
 * Renders a feed post item. Binding stores the Feed in the base bundle and builds a content
 * delegate for it. Rendering then fills the author's avatar, name and relation label and the chat
 * view, runs the base update steps, adds the delegate's content and sets the inner divider.
 * bindFeed, setFeed and bindFeedContent all go through bindFeedContent, and prepare and render
 * both go through renderFeed, so a subclass changes either path by overriding one method.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedContentDelegate;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import timber.log.Timber;

@Xml(R.layout.item_feed_post)
public class FeedPostViewBundle extends AbstractPostItemViewBundle<FeedContentDelegate> {

    @Bind(R.id.feed_post_avatar_riv)
    public RoundedImageView avatarRiv;


    @Bind(R.id.feed_post_relation_tv)
    public TextView relationTv;

    @Bind(R.id.feed_chat_tv)
    public View chatTv;

    @Bind(R.id.second_hand_wrapper)
    public View vSecondHandWrapper;

    @Nullable
    @Bind(R.id.inner_divider)
    View mInnderDivider;

    protected boolean isChatVisible() {
        return false;
    }


    private FeedContentDelegate contentDelegate;

    /**
     * Read by updateInnerDivider on every render; a subclass can switch it off before rendering.
     */
    boolean dividerVisible = true;
    @Override
    public AbstractPostItemViewBundle bindFeed(Feed feed) {
        return bindFeedContent(feed);
    }

    @Override
    public FeedItemViewBundle setFeed(Feed feed) {
        return bindFeedContent(feed);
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

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    /**
     * Calls the base bindFeed rather than this class's override, which would route back here. The
     * delegate is rebuilt only after the feed is stored, because getContentDelegate reads
     * getFeed().
     */
    public FeedPostViewBundle bindFeedContent(Feed feed) {
        super.bindFeed(feed);
        contentDelegate = getContentDelegate();
        return this;
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected FeedContentDelegate getContentDelegate() {
        Feed feed = getFeed();
        if (feed == null) {
            return null;
        }
        // The factory picks the delegate and controller classes for this feed. The delegate is
        // inflated from the fragment when there is one, otherwise from the activity, and is then
        // linked back to this bundle.
        FeedContentDelegateFactory factory = FeedContentDelegateFactory.forFeed(feed);
        FeedContentDelegate delegate;

        if (this.getFragment() != null) {
            delegate = (FeedContentDelegate) Pan.with(this.getFragment(), factory.delegateClass)
                    .controlledBy(factory.controllerClass).inflate(null, null, false);
        } else {
            delegate = (FeedContentDelegate) Pan.with(this.getActivity(), factory.delegateClass)
                    .controlledBy(factory.controllerClass).inflate(null, null, false);
        }
        contentDelegate = delegate.setParentBundle(this);
        return contentDelegate;
    }

    @Override
    protected void updateContent(Feed feed) {
        // With no delegate the content wrapper is hidden. Otherwise the old content is removed
        // before the new root view is added, so repeated renders do not stack views.
        if (contentDelegate == null) {
            ViewUtils.hideViews(vFeedContentWrapper);
        } else {
            vFeedContentWrapper.removeAllViews();
            ViewUtils.showViews(vFeedContentWrapper);
            View root = contentDelegate.setFeed(feed).setPosition(getPostType()).render().getRootView();
            vFeedContentWrapper.addView(root);
        }
    }

    @Override
    public int getPostType() {
        // Screen width minus 62dp and 30dp, passed to the delegate as its position. For example,
        // on a 1080px screen where those convert to 186px and 90px, the result is 804.
        return ViewUtils.getScreenWidth() - ViewUtils.dpToPx(62.0F) - ViewUtils.dpToPx(30.0F);
    }

    @CallSuper
    public FeedPostViewBundle renderFeed() {
        // The base prepare runs first, even when the feed is missing, so the base state is
        // refreshed before the early returns below.
        super.prepare();

        if (feed == null || feed.getPost() == null) {
            Timber.e("Feed is null, won't render");
            return this;
        }
        if (feed.getType() == 1) {
            return this;
        }

        Post post = feed.getPost();
        TinyUser user = post.getUser();
        // Copies the relation type from the user stored in userModel onto the feed's user, so the
        // label drawn by bindUser reflects the stored relation.
        if (null != user) {
            User independantUser = userModel.findUser(user.getUserId());
            if (null != independantUser) {
                user.setRelationType(independantUser.getRelationType());
            }
        }

        bindUser(user);
        updateChatVisibility();

        updateLikeComment(post);
        updateShareButton(feed);

        updateContent(feed);
        updateStatus(feed);
        updateInnerDivider();
        return this;
    }

    protected void updateChatVisibility() {
        ViewUtils.setVisible(isChatVisible(), chatTv);
    }

    protected void bindUser(TinyUser user) {
        if (user == null) {
            Timber.w("User is null, won't show user info");
            return;
        }
        mPicasso.load(ImageUrlUtils.toMiniUrl(user.getAvatar()))
                .placeholder(R.drawable.image_placeholder)
                .fit()
                .into(avatarRiv);

        userNameTv.setUser(user);

        bindRelation(relationTv, user);
    }


    private void bindRelation(TextView relation, TinyUser user) {
        TinyUser.FriendRelationInfo relationInfo = user.getFriendRelationInfo();
        ViewUtils.setTextSafe(relation, relationInfo.mText);
        ViewUtils.setTextColorRes(relation, relationInfo.mColor);
    }

    private void updateInnerDivider(){
        if(mInnderDivider != null){
            ViewUtils.setVisible(dividerVisible, mInnderDivider);
        }
    }
}
