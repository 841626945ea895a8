/*
 * Extends the feed post item with a comment-and-like panel and a bottom divider, and shows the
 * chat view only for posts by another user. Every bind path runs through bindRealtimeFeed, which
 * hands the feed to the panel before the base binding. Every render path runs the base rendering,
 * then the panel, then the divider. The panel is created in onInit, so binding must not happen
 * before onInit.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.item.partial.CommentAndLikeShownFeedItemController;
import cn.sylenix.campus.ui.common.feed.item.partial.CommentAndLikeShownFeedItemViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

@Xml(R.layout.item_realtime_feed_post)
public class RealtimePostItemViewBundle extends FeedPostViewBundle {

    CommentAndLikeShownFeedItemViewBundle commentLikeBundle;

    @Nullable
    @Bind(R.id.divider)
    public View divider;


    @Override
    protected boolean isChatVisible() {
        String userId = null;
        try {
            // Any failure while reading the author id, such as a missing post or user, is logged
            // and leaves userId null, which hides the chat view.
            userId = feed.getPost().getUser().getUserId();
        } catch (Exception e) {
            Timber.wtf(e, e.getMessage());
        }

        //存在用户Id并用户不是自己，才显示聊天
        return (userId != null) && !App.getApplicationComponent()
                .getAccountModel().isCurrentUser(userId);
    }

    boolean dividerShown = true;


    @Override
    public AbstractPostItemViewBundle bindFeed(Feed feed) {
        return bindRealtimeFeed(feed);
    }

    @Override
    public FeedItemViewBundle setFeed(Feed feed) {
        return bindRealtimeFeed(feed);
    }

    @Override
    public FeedPostViewBundle bindFeedContent(Feed feed) {
        return bindRealtimeFeed(feed);
    }

    @Override
    public FeedItemViewBundle prepare() {
        return renderFeed();
    }

    @Override
    public ViewModel render() {
        return renderFeed();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Hides the inherited inner divider; the divider field, driven by dividerShown, is used
        // instead.
        setDividerVisible(false);
        commentLikeBundle = createCommentLikeBundle();
    }

    /**
     * Binds the comment-and-like panel onto this item's root view with its own controller. It is
     * protected so a subclass can supply a different panel.
     */
    protected CommentAndLikeShownFeedItemViewBundle createCommentLikeBundle() {
        return (CommentAndLikeShownFeedItemViewBundle) Pan.with(getActivity(),
                CommentAndLikeShownFeedItemViewBundle.class).controlledBy(CommentAndLikeShownFeedItemController.class)
                .bindView(getRootView());
    }

    public void setDividerShown(boolean shown) {
        this.dividerShown = shown;
    }

    protected void updateDivider() {
        ViewUtils.setVisible(dividerShown, divider);
    }

    @Override
    protected boolean canShare() {
        return false;
    }

    @Override
    public FeedPostViewBundle renderFeed() {
        super.renderFeed();
        commentLikeBundle.render();
        updateDivider();
        return this;
    }

    public RealtimePostItemViewBundle bindRealtimeFeed(Feed feed) {
        commentLikeBundle.setFeed(feed);
        super.bindFeedContent(feed);
        return this;
    }
}
