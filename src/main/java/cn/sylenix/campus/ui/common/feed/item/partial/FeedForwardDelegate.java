/*
 * Renders a forwarded feed item. The outer post's text goes to its own text view, and the
 * forwarded original post goes to a nested NormalFeedContentDelegate that shares this delegate's
 * root view. onInit must create that nested delegate before any render, because bindOriginalFeed
 * reads its content wrapper and hands the original feed to it. setFeed and render only forward to
 * bindFeed and bindContent, which return this type so calls can be chained.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.utils.textview.FeedTextPainter;

@Xml(R.layout.piece_feed_forward_content)
public class FeedForwardDelegate extends FeedContentDelegate {

    @Bind(R.id.outer_feed_post_content_tv)
    TextView vOuterFeedPostContentTv;

    @Bind(R.id.original_feed_deleted_hint)
    TextView vOriginalFeedDeletedHint;

    @Bind(R.id.feed_forward_original_wrapper)
    View vOriginalWrapper;

    /**
     * Created in onInit against the same root view, with this delegate set as its parent bundle;
     * it is null until then.
     */
    protected NormalFeedContentDelegate normalContentDelegate;

    @Override
    public FeedContentDelegate setFeed(Feed feed) {
        return bindFeed(feed);
    }

    @Override
    public ViewModel render() {
        return bindContent();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // A fragment host is used when there is one; otherwise the nested delegate is attached to
        // the activity.
        PanSupportFragment fragment = getFragment();
        if (fragment != null) {
            normalContentDelegate = (NormalFeedContentDelegate) Pan.with(fragment, NormalFeedContentDelegate
                    .class).controlledBy(NormalFeedContentController.class).bindView(getRootView());
        } else {
            normalContentDelegate = (NormalFeedContentDelegate) Pan.with(getActivity(), NormalFeedContentDelegate
                    .class).controlledBy(NormalFeedContentController.class).bindView(getRootView());
        }
        normalContentDelegate.setParentBundle(this);
    }

    @NonNull
    @Override
    protected FeedTextPainter createTextPainter() {
        return new FeedTextPainter(vOuterFeedPostContentTv);
    }


    /**
     * Calls super.setFeed rather than setFeed, because the setFeed override forwards here and
     * would loop.
     */
    public FeedForwardDelegate bindFeed(Feed feed) {
        super.setFeed(feed);
        return this;
    }

    public FeedForwardDelegate bindContent() {
        if (getFeed() == null || getFeed().getPost() == null) {
            ViewUtils.hideViews(vOriginalWrapper);
        } else {
            ViewUtils.showViews(vOriginalWrapper);
            bindOriginalFeed();
            renderContent(getFeed().getPost().getPostContent(), vOuterFeedPostContentTv);
        }
        return this;
    }

    /**
     * Three outcomes. A missing or deleted original shows the fixed hint and hides the nested
     * content. An original whose post or post content is null hides the whole original wrapper.
     * Otherwise the nested delegate renders the original at this delegate's position.
     */
    protected void bindOriginalFeed() {
        Feed originalFeed = getFeed().getOriginalFeed();
        if (originalFeed == null || originalFeed.isDelete()) {
            ViewUtils.showViews(vOriginalFeedDeletedHint);
            ViewUtils.setTextSafe(vOriginalFeedDeletedHint, "抱歉，该帖子已删除>_<");
            ViewUtils.hideViews(normalContentDelegate.vContentWrapper);
        } else {
            Post post = originalFeed.getPost();
            if (post == null || post.getPostContent() == null) {
                ViewUtils.hideViews(vOriginalWrapper);
            } else {
                ViewUtils.hideViews(vOriginalFeedDeletedHint);
                ViewUtils.showViews(normalContentDelegate.vContentWrapper);
                normalContentDelegate.setFeed(originalFeed).setPosition(getPosition
                        ()).render();
            }
        }
    }

    /**
     * Screen width minus 110dp. For example, on a 1080px screen at density 3, 110dp is 330px, so
     * the result is 750. bindOriginalFeed passes this value to the nested delegate.
     */
    @Override
    public int getPosition() {
        return ViewUtils.getScreenWidth() - ViewUtils.dpToPx(110.0F);
    }
}
