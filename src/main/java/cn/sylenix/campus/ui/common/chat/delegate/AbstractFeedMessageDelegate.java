/*
 * Base view bundle for feed message delegates; it holds the Feed that subclasses read when they
 * render, and setFeed returns this for chaining.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.ViewBundle;

public abstract class AbstractFeedMessageDelegate extends ViewBundle {
    private Feed feed;

    public Feed getFeed() {
        return feed;
    }

    public AbstractFeedMessageDelegate setFeed(Feed feed) {
        this.feed = feed;
        return this;
    }
}
