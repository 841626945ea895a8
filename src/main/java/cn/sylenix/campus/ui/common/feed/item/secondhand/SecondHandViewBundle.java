/*
 * Renders a realtime post item that also shows second-hand trade details. Every bind-style
 * override goes to bindSecondHandFeed, which hands the feed to a delegator and then binds through
 * the parent's realtime path. Every render-style override goes to renderContent, which renders the
 * parent feed and then the delegator's price area. onInit creates the delegator over the same root
 * view. createCommentLikeBundle supplies a comment and like section that also lists the users who
 * forwarded the post.
 */
package cn.sylenix.campus.ui.common.feed.item.secondhand;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.common.feed.item.AbstractPostItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedPostViewBundle;
import cn.sylenix.campus.ui.common.feed.item.RealtimePostItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.partial.CommentAndLikeShownFeedItemController;
import cn.sylenix.campus.ui.common.feed.item.partial.CommentAndLikeShownFeedItemViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

import timber.log.Timber;

public class SecondHandViewBundle extends RealtimePostItemViewBundle {

    protected SecondHandViewBundleDelegator delegator;

    @Override
    public AbstractPostItemViewBundle bindFeed(Feed feed) {
        return bindSecondHandFeed(feed);
    }

    @Override
    public FeedItemViewBundle setFeed(Feed feed) {
        return bindSecondHandFeed(feed);
    }

    @Override
    public FeedPostViewBundle renderFeed() {
        return renderContent();
    }

    @Override
    public FeedPostViewBundle bindFeedContent(Feed feed) {
        return bindSecondHandFeed(feed);
    }

    @Override
    public FeedItemViewBundle prepare() {
        return renderContent();
    }

    @Override
    public RealtimePostItemViewBundle bindRealtimeFeed(Feed feed) {
        return bindSecondHandFeed(feed);
    }

    @Override
    public ViewModel render() {
        return renderContent();
    }

    public static class SecondHandCommentLikeViewBundle extends CommentAndLikeShownFeedItemViewBundle {

        @Bind(R.id.forward_user_wrapper)
        LinearLayout vForwardUserWrapper;
        @Bind(R.id.item_realtime_post_forward_wrapper)
        protected View vForwardsWrapper;

        @Override
        public ViewModel render() {
            super.render();
            // Any exception while reading forwards from the feed is logged and leaves forwards
            // null, which bindForwards treats as empty.
            List<TinyUser> forwards = null;
            try {
                forwards = getFeed().getFeedShow().forwards();
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
            // When there are forwards to show, the comment and like wrapper is forced visible even
            // if the parent render hid it; with none, the parent's visibility stays.
            if (bindForwards(forwards)) {
                ViewUtils.showViews(mCommentAndLikeWrapper);
            }
            return this;
        }

        protected boolean bindForwards(List<TinyUser> forwards) {
            if (CollectionUtil.isNullOrEmpty(forwards)) {
                ViewUtils.hideViews(vForwardsWrapper);
                return false;
            }
            ViewUtils.showViews(vForwardsWrapper);
            // Old forward views are removed first, so re-rendering a recycled item does not stack
            // them.
            vForwardUserWrapper.removeAllViews();
            List<TextView> likeSpans = buildLikeViews(forwards, getAvailableLikeWidth());
            for (TextView tv : likeSpans) {
                vForwardUserWrapper.addView(tv);
            }
            return true;
        }
    }

    @Override
    protected CommentAndLikeShownFeedItemViewBundle createCommentLikeBundle() {
        return Pan.with(getActivity(), SecondHandCommentLikeViewBundle.class)
                .controlledBy(CommentAndLikeShownFeedItemController.class)
                .bindView(getRootView());
    }

    @Override
    protected void onInit() {
        super.onInit();
        delegator = Pan.with(getActivity(), SecondHandViewBundleDelegator.class)
                .bindView(getRootView());
    }

    public SecondHandViewBundle bindSecondHandFeed(Feed feed) {
        // The delegator is null until onInit, so a feed bound earlier reaches only the parent. The
        // call goes to super.bindRealtimeFeed because this class's own override would loop back
        // here.
        if (delegator != null) {
            delegator.setFeed(feed);
        }
        super.bindRealtimeFeed(feed);
        return this;
    }

    @Override
    protected boolean canShare() {
        return true;
    }

    @Override
    protected boolean isChatVisible() {
        return false;
    }

    public SecondHandViewBundle renderContent() {
        // This calls super.renderFeed rather than renderFeed, because the override calls
        // renderContent and would recurse.
        super.renderFeed();
        if (delegator != null) {
            delegator.bindSecondHand();
        }
        return this;
    }
}
