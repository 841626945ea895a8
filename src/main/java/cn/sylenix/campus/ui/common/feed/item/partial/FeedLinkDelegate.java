/*
 * Renders a feed item whose post carries a link. The post text goes to its own text view, and the
 * link's url, cover and title go to a nested LinkViewBundle built in onInit on the same root view.
 * render changes nothing when the feed is null; otherwise it fills both parts on each call.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.module.link.LinkViewBundle;
import cn.sylenix.campus.ui.module.link.LinkViewController;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.utils.textview.FeedTextPainter;

@Xml(R.layout.piece_feed_link_content)
public class FeedLinkDelegate extends FeedContentDelegate {
    /**
     * A non-editable link view with its bar visible and its link text view hidden, configured once
     * in onInit.
     */
    LinkViewBundle linkBundle;
    @Bind(R.id.feed_post_content_tv)
    TextView vOuterContentTv;

    @Override
    public FeedContentDelegate setFeed(Feed feed) {
        return bindFeed(feed);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The activity host is used only when no fragment is present; both branches apply the same
        // three settings.
        if (getFragment() == null) {
            linkBundle = ((LinkViewBundle) Pan.with(getActivity(), LinkViewBundle.class)
                    .controlledBy(LinkViewController.class)
                    .bindView(getRootView()))
                    .setEditable(false)
                    .setBarVisible(true)
                    .setLinkTvVisible(false);
        } else {
            linkBundle = ((LinkViewBundle) Pan.with(getFragment(), LinkViewBundle.class)
                    .controlledBy(LinkViewController.class)
                    .bindView(getRootView()))
                    .setEditable(false)
                    .setBarVisible(true)
                    .setLinkTvVisible(false);
        }
    }


    public FeedLinkDelegate bindFeed(Feed feed) {
        super.setFeed(feed);
        return this;
    }

    @NonNull
    @Override
    protected FeedTextPainter createTextPainter() {
        return new FeedTextPainter(vOuterContentTv);
    }

    @Override
    public ViewModel render() {
        if (getFeed() != null) {
            bindText();
            // The post, its content and its link are read with no null checks, so render expects a
            // feed whose post, content and link are all present.
            Post.PostContent postContent = getFeed().getPost().getPostContent();
            linkBundle.setUrl(postContent.getLink().getUrl());
            linkBundle.setCoverUrl(postContent.getLink().getCover());
            linkBundle.setTitle(postContent.getLink().getTitle());
            linkBundle.render();
        }
        return this;
    }

    /**
     * Null or empty text hides the text view; otherwise the view is shown and the text is set
     * directly, not through renderContent as the other delegates do.
     */
    protected FeedLinkDelegate bindText() {
        String text = getFeed().getPost().getPostContent().getText();
        if (TextUtils.isEmpty(text)) {
            ViewUtils.hideViews(vOuterContentTv);
        } else {
            ViewUtils.showViews(vOuterContentTv);
            ViewUtils.setTextSafe(vOuterContentTv, getFeed().getPost().getPostContent().getText());
        }
        return this;
    }
}
