/*
 * Base item bundle that holds the feed to show; render just calls prepare, which here returns the
 * bundle unchanged, and setPosition ignores its argument, so subclasses override prepare and
 * setPosition to do real work.
 */
package cn.sylenix.campus.ui.common.feed.item;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.item_feed)
public class FeedItemViewBundle extends ViewBundle {
    protected Feed feed;

    @Override
    public ViewModel render() {

        return prepare();
    }

    public FeedItemViewBundle prepare() {
        return this;
    }

    public Feed getFeed() {
        return feed;
    }

    public FeedItemViewBundle setFeed(Feed feed) {
        this.feed = feed;
        return this;
    }

    public FeedItemViewBundle setPosition(int position) {
        return this;
    }
}
