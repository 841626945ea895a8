/*
 * Shows one category of feeds in a pull-refresh list and switches that list between the normal
 * feed adapter and a search adapter. The searching flag decides which one is used: startSearch and
 * stopSearch set it and call render. Render swaps the adapter, shows either the search field and
 * hint or the top bar, and sets the transform, empty and loading views. Both adapters read the
 * same feeds, which autoRender fills from the feed model for the current category.
 */
package cn.sylenix.campus.ui.module.connection.qanda;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.FeedListViewBundle;
import cn.sylenix.campus.ui.common.search.SearchFeedItemController;
import cn.sylenix.campus.ui.common.search.SearchFeedItemViewBundle;
import cn.sylenix.campus.ui.common.topbar.TwoImgBtnTopbarController;
import cn.sylenix.campus.ui.common.topbar.TwoImgBtnTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

import java.util.ArrayList;

@Xml(value = R.layout.fragment_classified_feeds)
public class ClassifiedFeedListViewBundle extends FeedListViewBundle {
    protected FeedModel feedModel2 = App.getApplicationComponent().getFeedModel();

    protected boolean searching = false;
    protected String searchKeyword = "";
    protected boolean enabled = true;
    protected int category;
    protected String title;
    /**
     * Built from a field initializer, so an override of createSearchAdapter runs before a
     * subclass's own fields are assigned.
     */
    protected SearchFeedAdapter searchAdapter = createSearchAdapter();
    /**
     * The adapter the list shows now; switchAdapter compares against it so setAdapter runs only on
     * a real change.
     */
    protected BaseAdapter currentAdapter = null;

    @Bind(R.id.search_et) public EditText mSearchEt;
    @Bind(R.id.search_et_del_btn) public View mDelBtn;
    @Bind(R.id.search_result_hint_tv) public TextView mSearchResultHint;
    TwoImgBtnTopbarViewBundle topBar;
    @Bind(R.id.top_bar)
    View vTopBar;

    @NonNull
    protected SearchFeedAdapter createSearchAdapter() {
        return new SearchFeedAdapter();
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * topBar is assigned only in onInit, so this must be called after init.
     */
    public void setTitle(String title) {
        this.title = title;
        topBar.setTitle(this.title).apply();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Starts from the normal adapter, so a first render that is not searching leaves the
        // list's adapter untouched.
        currentAdapter = adapter;
        topBar = Pan.with(getActivity(), TwoImgBtnTopbarViewBundle.class)
                             .controlledBy(TwoImgBtnTopbarController.class).bindView(getRootView());
        topBar
                .setIconAndAction(R.drawable.selector_search_btn, new Runnable() {
                    @Override public void run() {
                    }
                })
                .setRightImage(R.drawable.fragment_main_send_btn_blue, new Runnable() {
                    @Override public void run() {
                    }
                });
    }

    public void startSearch() {
        searching = true;
        render();
    }

    public void stopSearch() {
        searching = false;
        render();
    }

    @Override
    public ViewModel render() {
        if (searching) {
            switchAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();

            ViewUtils.hideViews(vTopBar);
            ViewUtils.showViews(mSearchEt, mDelBtn, mSearchResultHint);
            // The hint carries the search adapter's row count, for example 搜索结果(3) when three
            // feeds are loaded.
            int count = searchAdapter.getCount();
            ViewUtils.setTextSafe(mSearchResultHint, String.format("搜索结果(%d)", count));
            mSearchEt.requestFocus();
            mSearchEt.requestFocusFromTouch();

        } else {
            switchAdapter(adapter);
            adapter.notifyDataSetChanged();

            mSearchEt.clearFocus();
            ViewUtils.hideViews(mSearchEt, mDelBtn, mSearchResultHint);
            ViewUtils.showViews(vTopBar);
        }

        // These run in both modes. The transform view shows only when the list is empty, a pull is
        // active and load-more is on. The empty footer shows only when the list is empty and no
        // pull is active. The loading footer shows while loading.
        ViewUtils.setVisible((isListEmpty() && isPullActive() && loadMoreEnabled), vTransform);
        ViewUtils.setListFooter((isListEmpty() && !isPullActive()), vfeedList, emptyView);
        ViewUtils.setListFooter(isLoading(), vfeedList, loadingView);
        return this;
    }

    private void switchAdapter(BaseAdapter adapter) {
        if (currentAdapter != adapter) {
            currentAdapter = adapter;
            // The loading footer is removed before the swap; render re-adds it afterwards when
            // isLoading() holds.
            ViewUtils.removeListFooter(vfeedList, loadingView);
            vfeedList.setAdapter(adapter);
        }
    }

    @Override
    public void autoRender() {
        ListWrapper<Feed> wrapper = feedModel2.getClassifiedFeeds(getCategory());
        // A missing wrapper or item list becomes an empty list, so setFeeds never receives null.
        setFeeds(wrapper != null && wrapper.getItems() != null ? wrapper.getItems() : new ArrayList<Feed>());
    }

    @Override public String getLastFeedId() {
        ListWrapper<Feed> wrapper = feedModel2.getClassifiedFeeds(getCategory());
        // Id of the last stored feed in this category, or null when nothing is stored.
        return wrapper != null && wrapper.getLastOne() != null ? wrapper.getLastOne().getFeedId() : null;
    }

    /**
     * Lists the same feeds field as the normal adapter; the position doubles as the item id.
     */
    protected class SearchFeedAdapter extends BaseAdapter {
        @Override public Object getItem(int position) {
            return getFeed(position);
        }

        @Override public int getCount() {
            return feeds.size();
        }

        public Feed getFeed(int i) {
            return feeds.get(i);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // Each row bundle is inflated with convertView, then given its feed and the current
            // keyword before rendering.
            SearchFeedItemViewBundle bundle = Pan.with(getFragment(), SearchFeedItemViewBundle.class)
                                                          .controlledBy(SearchFeedItemController.class)
                                                          .inflate(parent, convertView, false);
            bundle.setFeed(getFeed(position));
            bundle.setKeyword(getSearchKeyword());
            bundle.render();

            return bundle.getRootView();
        }
    }
}
