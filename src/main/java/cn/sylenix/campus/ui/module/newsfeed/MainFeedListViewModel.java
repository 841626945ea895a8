/*
 * Backs the real-time feed screen with a RecyclerView whose first row is the main-page header and
 * whose remaining rows are feeds. autoRender copies the shared FeedModel's real-time feeds and
 * notifies the adapter. markLoading runs the base adapter refresh and then refreshes the header,
 * and refreshAdapter is routed through markLoading so both happen together. Adapter positions are
 * shifted by one to make room for the header.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.common.feed.item.FeedItemViewBundle;
import cn.sylenix.campus.ui.common.swipelist.AutoLoadListViewModel;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import java.util.ArrayList;
import java.util.List;

@Xml(value = R.layout.view_swipe_recycler)
public class MainFeedListViewModel extends AutoLoadListViewModel {

  protected List<Feed> feeds = new ArrayList<>();
  private FeedModel feedModel = App.getApplicationComponent().getFeedModel();
  /**
   * Inflated in onInit under the RecyclerView and reused as the single header row's holder view.
   */
  private MainPageHeaderViewModel headerModel;


  /**
   * render and refreshAdapter both go through markLoading, which also refreshes the header.
   */
  @Override public AutoLoadListViewModel refreshAdapter() {
    // markLoading calls super.refreshAdapter, not this override, so the call does not recurse.
    return markLoading();
  }

  public List<Feed> getFeeds() {
    return feeds;
  }

  public void setFeeds(List<Feed> feeds) {
    this.feeds = feeds;
  }

  @Nullable
  public String getLastFeedId() {
    final String id;
    if (CollectionUtil.isNullOrEmpty(getFeeds())) {
      id = null;
    } else {
      final Feed feed = getFeeds().get(getFeeds().size() - 1);
      id = feed == null ? null : feed.getFeedId();
    }
    return id;
  }

  @Override protected void onInit() {
    super.onInit();
    // headerModel stays null until here. markLoading, getHeaderHeight and header binding all
    // require onInit to have run first.
    headerModel = Pan.with(getFragment(), MainPageHeaderViewModel.class)
        .controlledBy(MainPageHeaderController.class)
        .inflate(vRecyclerView, null, false);
  }

  public void setSwipeProgress(boolean animating, int yOffset, int progress) {
    // Skips the call when the swipe layout is not present.
    if (vSwipeRefreshLayout != null) {
      vSwipeRefreshLayout.setProgressViewOffset(animating, yOffset, progress);
    }
  }

  public int getHeaderHeight() {
    return headerModel.getHeaderHeight();
  }

  @Override public void autoRender() {
    setFeeds(feedModel.getRealtimeFeeds());
    // Notifies the whole data set, because the list reference may have been swapped.
    adapter.notifyDataSetChanged();
  }

  public MainFeedListViewModel markLoading() {
    super.refreshAdapter();
    headerModel.refresh();
    return this;
  }

  public MainFeedListViewModel markGeneral() {
    // Reloads the feeds from the model, then calls the base render.
    autoRender();
    render();
    return this;
  }

  @NonNull
  @Override protected RecyclerView.Adapter createAdapter() {
    return new FeedAdapter();
  }

  //region Adapters
  public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedHolder> {


    @Override public FeedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      FeedHolder holder;
      // The header's view type is values().length, the count of factory constants. Any other type
      // is treated as a factory index for fromIndex.
      if (viewType == FeedItemFactory.values().length) {
        // header
        holder = new FeedHolder(headerModel);
      } else {
        FeedItemFactory factory = FeedItemFactory.fromIndex(viewType);
        // convertView is null because RecyclerView reuses views through holders instead.
        FeedItemViewBundle bundle = (FeedItemViewBundle) cn.sylenix.campus.ui.base.Pan.with(getFragment(), factory.viewBundleClass)
            .controlledBy(factory.controllerClass).inflate(parent, null, false);
        holder = new FeedHolder(bundle);
      }
      return holder;
    }

    @Override public void onBindViewHolder(FeedHolder holder, int position) {
      if (position == 0) {
        // bind head
        holder.bindHeader();
      } else {
        holder.bind(getFeed(position));
      }

    }

    @Override public int getItemCount() {
      // The extra row is the header. With no feeds there is still one row, and position 0 always
      // shows the header.
      return getFeeds().size() + 1;
    }

    @Override public int getItemViewType(int position) {
      // Position 0 gets the header type. Other positions ask the factory for the feed's type,
      // passing the same true flag as the older ListView adapter.
      return position == 0 ? FeedItemFactory.values().length : FeedItemFactory.indexFor(getFeed(position), true);
    }

    public Feed getFeed(int position) {
      // Shifts past the header. For example, position 3 maps to feeds index 2, and position 0
      // returns null.
      return position == 0 ? null : getFeeds().get(position - 1);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    public class FeedHolder extends RecyclerView.ViewHolder {

      /**
       * Only one of bundle and header is set, depending on the constructor, so bind and bindHeader
       * do nothing for the wrong kind of holder.
       */
      FeedItemViewBundle bundle;
      MainPageHeaderViewModel header;


      public FeedHolder(@NonNull FeedItemViewBundle bundle) {
        super(bundle.getRootView());
        this.bundle = bundle;
      }

      public FeedHolder(@NonNull MainPageHeaderViewModel headerModel) {
        super(headerModel.getRootView());
        this.header = headerModel;
      }

      public void bind(Feed feed) {
        if (bundle != null) {
          bundle.setFeed(feed);
          bundle.prepare();
        }
      }

      public void bindHeader() {
        if (header != null) {
          header.refresh();
        }
      }
    }

  }
  // endregion

}
