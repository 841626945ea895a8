/*
 * Holds the ListView, SwipeRefreshLayout, adapter, loading footer and empty-state view of a
 * swipe-to-refresh list, together with the paging flags that SwipeListController reads and writes.
 * onInit creates the subclass's adapter, adds the loading footer and applies divider defaults.
 * render then re-syncs the empty-state view, the adapter and the footer with the current flags.
 * Configuration offers chained setters that write straight into this bundle's fields and views.
 */
package cn.sylenix.campus.ui.common.swipelist;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.LoadingViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

@Xml(value = R.layout.view_swipe_list)
public abstract class SwipeListViewBundle extends ViewBundle {

    @NonNull
    abstract protected BaseAdapter createAdapter();

    @Bind(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.list_view)
    protected ListView mListView;

    protected BaseAdapter adapter;

    @Bind(R.id.transform_am)
    protected View vTransform;

    /**
     * Runs during construction, before views are bound. Configuration only keeps the reference, so
     * its setters that touch mListView or mSwipeRefreshLayout work only after binding.
     */
    public Configuration configuration = createConfiguration();

    protected boolean loadMoreEnabled = Defaults.defaultLoadMoreEnabled;
    protected boolean loadingMore = Defaults.defaultLoadingMore;
    protected int loadMoreThreshold = Defaults.defaultThreshold;
    protected SwipeRefreshLayout.OnRefreshListener refreshListener;

    protected boolean transformShow = true;
    /**
     * Makes isRefreshing true without the swipe spinner. startRefresh sets it when the list is
     * empty.
     */
    protected boolean forceRefreshing = false;

    public void setTransformShow(boolean transformShow) {
        this.transformShow = transformShow;
    }

    public boolean isTransformShow() {
        return transformShow;
    }

    public void setForceRefreshing(boolean forceRefreshing) {
        this.forceRefreshing = forceRefreshing;
    }

    public boolean isForceRefreshing() {
        return forceRefreshing;
    }

    @Override
    public void setController(GeneralController controller) {
        super.setController(controller);
        if (controller instanceof SwipeRefreshLayout.OnRefreshListener) {
            refreshListener = (SwipeRefreshLayout.OnRefreshListener) controller;
            mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        adapter = createAdapter();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.shit_light_blue, R.color.shit_dark_blue, R.color.shit_blue);
        // The loading view is inflated against mListView without attaching, then added as a footer
        // before the adapter is set.
        loadingView = ((LoadingViewBundle) Pan.with(getActivity(), LoadingViewBundle.class).inflate(mListView, null, false)).getRootView();
        ViewUtils.addListFooter(mListView, loadingView);
        mListView.setAdapter(adapter);

        // A null divider with height 0 hides the lines between rows.
        getConfiguration().setDivider(Defaults.defaultDivider);
        getConfiguration().setDividerHeight(Defaults.defaultDividerHeight);
    }


    @Override
    public ViewModel render() {
        // Order: empty-state view, adapter notification, then the loading footer, which is shown
        // only while loadingMore is true.
        updateTransform();
        adapter.notifyDataSetChanged();
        if (loadingMore) {
            showLoading();
        } else {
            hideLoading();
        }
        return this;
    }

    private View loadingView;

    public void showLoading() {
        ViewUtils.addListFooter(mListView, loadingView);
    }

    public void hideLoading() {
        ViewUtils.removeListFooter(mListView, loadingView);
    }

    public int getLoadMoreThreshold() {
        return loadMoreThreshold;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isRefreshing() {
        if (mSwipeRefreshLayout.isRefreshing() || forceRefreshing) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    private boolean hasNextPage = true;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    protected Configuration createConfiguration() {
        return new Configuration(this);
    }

    public boolean isEmpty() {
        // BaseAdapter.isEmpty is true when getCount is 0, so the list's header and footer views do
        // not count.
        return adapter.isEmpty();
    }

    protected void updateTransform() {
        Timber.i("isEmpty " + isEmpty() + "   refreshing:" + isRefreshing() + "  mTransformShow: " + transformShow);
        // Visible only when the adapter has no items, a refresh is under way and transformShow
        // allows it. For example, an empty list after startRefresh shows it, and the first rows
        // arriving hide it on the next render.
        ViewUtils.setVisible(((isEmpty() && isRefreshing()) && transformShow), vTransform);
    }

    /**
     * Initial values for three of the fields above and for the divider settings applied in onInit.
     */
    public interface Defaults {
        int defaultThreshold = 3;
        boolean defaultLoadMoreEnabled = true;
        boolean defaultHasNextPage = true;
        boolean defaultLoadingMore = false;
        int defaultDividerHeight = 0;
        Drawable defaultDivider = null;
    }

    /**
     * Each setter returns this for chaining and changes the bundle directly. Values the controller
     * reads, such as loadMoreEnabled and the threshold, take effect on its next scroll check.
     */
    public static class Configuration {
        private SwipeListViewBundle bundle;

        public Configuration(SwipeListViewBundle bundle) {
            this.bundle = bundle;
        }

        public boolean isLoadMoreEnabled() {
            return bundle.loadMoreEnabled;
        }

        public Configuration setLoadMoreEnabled(boolean loadMoreEnabled) {
            bundle.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        public int getDividerHeight() {
            return bundle.mListView.getDividerHeight();
        }

        public Configuration setDividerHeight(int dividerHeight) {
            // Negative heights are ignored and the current height stays.
            if (dividerHeight >= 0) {
                bundle.mListView.setDividerHeight(dividerHeight);
            }
            return this;
        }

        public boolean isRefreshEnabled() {
            return bundle.mSwipeRefreshLayout.isEnabled();
        }

        public Configuration setRefreshEnabled(boolean refreshEnabled) {
            bundle.mSwipeRefreshLayout.setEnabled(refreshEnabled);
            return this;
        }

        public Drawable getDivider() {
            return bundle.mListView.getDivider();
        }

        public Configuration setDivider(Drawable divider) {
            bundle.mListView.setDivider(divider);
            return this;
        }

        public Configuration setDividerRes(@DrawableRes int res) {
            return setDivider(ViewUtils.getDrawable2(res));
        }

        public int getLoadMoreThreshold() {
            return bundle.loadMoreThreshold;
        }

        public Configuration setLoadMoreThreshold(int loadMoreThreshold) {
            // Values of 0 or less are ignored: setLoadMoreThreshold(0) leaves the current value, 3
            // by default, in place.
            if (loadMoreThreshold > 0)
                bundle.loadMoreThreshold = loadMoreThreshold;
            return this;
        }
    }
}
