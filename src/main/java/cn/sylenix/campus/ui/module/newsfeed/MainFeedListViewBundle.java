/*
 * Holds the feed list for the deprecated real-time screen and adapts it to a BaseAdapter.
 * autoRender replaces the list with the shared FeedModel's real-time feeds. The controller reads
 * getFeeds and getLastFeedId for paging and for the empty-list check. Each row is built by
 * FeedItemFactory, which picks a view bundle class and a controller class for that feed and
 * inflates them through Pan.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import cn.sylenix.campus.ui.common.swipelist.SwipeListViewBundle;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面实时流
 */
@Xml(value = R.layout.fragment_main_feed)
@Deprecated
public class MainFeedListViewBundle extends SwipeListViewBundle implements AutoRenderedViewModel {
    /**
     * Replaced by setFeeds, which keeps the given reference. The adapter always reads through
     * getFeeds, so it sees the latest list.
     */
    protected List<Feed> feeds = new ArrayList<>();
    private FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    public List<Feed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    @Nullable
    public String getLastFeedId() {
        final String id;
        // For an empty or null list the id is null. For three feeds, the id comes from index 2. A
        // null entry in last place also gives null.
        if (CollectionUtil.isNullOrEmpty(getFeeds())) {
            id = null;
        } else {
            final Feed feed = getFeeds().get(getFeeds().size() - 1);
            id = feed == null ? null : feed.getFeedId();
        }
        return id;
    }

    @Nullable
    public String getFirstFeedId() {
        // Same rule as getLastFeedId, taken from index 0.
        String id = null;

        if (!CollectionUtil.isNullOrEmpty(getFeeds())) {
            final Feed feed = getFeeds().get(0);
            id = feed == null ? null : feed.getFeedId();
        }
        return id;
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override public void autoRender() {
        setFeeds(feedModel.getRealtimeFeeds());
    }

    @Override
    @NonNull
    protected BaseAdapter createAdapter() {
        return new FeedAdapter();
    }

    //region Adapters
    public class FeedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getFeeds().size();
        }

        @Override
        public Object getItem(int position) {
            return getFeed(position);
        }

        public Feed getFeed(int position) {
            return getFeeds().get(position);
        }


        @Override
        public long getItemId(int position) {
            // Uses the position as the item id, so ids follow row order rather than feed identity.
            return position;
        }


        @Override
        public int getViewTypeCount() {
            // One view type for each FeedItemFactory constant.
            return FeedItemFactory.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            // Passes the same true flag that getView gives forFeed, so the view type and the
            // inflated bundle come from the same factory choice.
            return FeedItemFactory.indexFor(getFeed(position), true);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FeedItemFactory factory = FeedItemFactory.forFeed(getFeed(position), true);
            // The recycled convertView is passed to inflate together with the parent.
            // getItemViewType keeps recycling within rows of the same factory.
            final FeedItemViewBundle bundle = (FeedItemViewBundle) Pan.with(getFragment(), factory.viewBundleClass)
                    .controlledBy(factory.controllerClass).inflate(parent, convertView, false);

            // The feed and position are set before prepare, which binds the row.
            bundle.setFeed(getFeed(position)).setPosition(position);
            bundle.prepare();
            return bundle.getRootView();
        }
    }
    // endregion

}
