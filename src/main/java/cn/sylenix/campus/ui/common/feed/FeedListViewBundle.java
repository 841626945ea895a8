/*
 * Backs a pull-to-refresh list of feeds: it holds the feed list, exposes the id of its last entry,
 * and supplies an adapter that renders each feed through a per-type item view bundle. The adapter
 * reads the outer feeds field on every call, so after setFeeds replaces the list, getCount and
 * getView see the new one; setFeeds itself does not notify the adapter. Each row's view type comes
 * from FeedItemFactory.indexFor, and getView maps that index back to a factory whose view bundle
 * and controller classes are inflated through Pan.
 */
package cn.sylenix.campus.ui.common.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;
import cn.sylenix.campus.ui.common.feed.item.FeedItemViewBundle;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshListViewBundle;
import cn.sylenix.campus.ui.module.newsfeed.FeedItemFactory;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

@Xml(R.layout.view_pull_refresh_list)
public abstract class FeedListViewBundle extends PullRefreshListViewBundle
    implements AutoRenderedViewModel {

    protected List<Feed> feeds = new ArrayList<>();
    protected FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    public List<Feed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    /**
     * Returns null when the list is null or empty or its final element is null; otherwise it
     * returns the id of the last feed, so for feeds [a, b, c] it gives c's id.
     */
    public String getLastFeedId() {
        if (CollectionUtil.isNullOrEmpty(feeds)) {
            return null;
        }
        Feed feed = feeds.get(feeds.size() - 1);
        if (feed == null) {
            return null;
        }
        return feed.getFeedId();
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new FeedAdapter();
    }

    public class FeedAdapter extends BaseAdapter {

        protected FeedAdapter() {
        }

        /**
         * Passed to FeedItemFactory.indexFor so a subclass can override it to choose compact item
         * types; the base adapter always asks for non-compact ones.
         */
        protected boolean isCompact() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per FeedItemFactory value, so every index returned by getItemViewType
            // must stay below this count, as the adapter contract requires.
            return FeedItemFactory.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            Feed feed = getFeed(position);
            return FeedItemFactory.indexFor(feed, isCompact());
        }

        @Override
        public int getCount() {
            return feeds.size();
        }

        @Override
        public Object getItem(int position) {
            return getFeed(position);
        }

        public Feed getFeed(int position) {
            return feeds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id follows the row position rather than the
            // feed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Feed feed = getFeed(position);
            // Recomputes the view type so the factory matches the type the list used when it
            // picked convertView.
            FeedItemFactory factory = FeedItemFactory.fromIndex(getItemViewType(position));

            // Pan builds a bundle of the factory's view class, wires the factory's controller to
            // it and inflates it into parent, with convertView passed along.
            FeedItemViewBundle vb = (FeedItemViewBundle) Pan.with(getFragment(), factory.viewBundleClass)
                .controlledBy(factory.controllerClass)
                .inflate(parent, convertView, false);

            // Feed and position must be set before prepare so the bundle renders this row's data.
            vb.setFeed(feed).setPosition(position);

            vb.prepare();

            convertView = vb.getRootView();

            return convertView;
        }
    }
}
