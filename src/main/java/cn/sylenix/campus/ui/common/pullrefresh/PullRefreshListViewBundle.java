/*
 * Holds the views and state of a pull-to-refresh list: the list, its refresh frame, a loading
 * footer, an empty-list footer, and a transform view shown while an empty list refreshes. The
 * controller sets the refreshing, loading and hasMoreData flags. render turns those flags into
 * which footers and views are visible, then notifies the adapter. Subclasses supply the adapter
 * and may replace the footer views.
 */
package cn.sylenix.campus.ui.common.pullrefresh;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.EmptyListViewBundle;
import cn.sylenix.campus.ui.common.LoadingViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

@Xml(R.layout.view_pull_refresh_list)
public abstract class PullRefreshListViewBundle extends ViewBundle {
    @Bind(R.id.list_view)
    public ListView vfeedList;
    @Bind(R.id.pull_to_refresh_frame)
    public PtrClassicFrameLayout mPtrFrame;
    protected View emptyView;



    protected View loadingView;
    public BaseAdapter adapter;
    protected boolean loading;
    protected boolean loadMoreEnabled = true;
    protected boolean refreshing = false;
    /**
     * Starts false, so scrolling requests no page until a finished load or refresh reports more
     * data.
     */
    protected boolean hasMoreData = false;

    @Override
    protected void onInit() {
        // The adapter has to exist before setAdapter and before any render, because isListEmpty
        // reads it.
        adapter = createAdapter();
        loadingView = createLoadingView();
        // Both footers are added before setAdapter, since ListView on older platform versions
        // accepts footer views only before an adapter is set; render later decides which of them
        // stay.
        ViewUtils.addListFooter(vfeedList, loadingView);
        emptyView = createEmptyView();
        ViewUtils.addListFooter(vfeedList, emptyView);
        vfeedList.setAdapter(adapter);
        // The refresh begins on release rather than when the pull passes the threshold, and the
        // header stays visible while it runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    public void showLoadingView() {
        ViewUtils.addListFooter(vfeedList, loadingView);
    }

    public void hideLoadingView() {
        ViewUtils.removeListFooter(vfeedList, loadingView);
    }


    public void showEmptyView() {
        ViewUtils.addListFooter(vfeedList, emptyView);
    }

    public void hideEmptyView() {
        ViewUtils.removeListFooter(vfeedList, emptyView);
    }

    // Enables or disables load more
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isPullActive() {
        // Covers both a refresh the frame is animating and one started by refresh() on an empty
        // list, where only the flag is set.
        return mPtrFrame.isRefreshing() || refreshing;
    }

    protected View createLoadingView() {
        // Inflated without a parent so it can be attached as a list footer.
        LoadingViewBundle loadingViewBundle = Pan.with(getActivity(),
                LoadingViewBundle.class).inflate(null, null, false);

        return loadingViewBundle.getRootView();
    }

    protected View createEmptyView() {
        EmptyListViewBundle emptyListViewBundle = Pan.with(getActivity(),
                EmptyListViewBundle.class).inflate(null, null, false);
        return emptyListViewBundle.getRootView();
    }


    @Bind(R.id.transform_am)
    protected View vTransform;

    abstract protected BaseAdapter createAdapter();



    @Override
    public ViewModel render() {
        updateTransformView();
        // The empty footer shows only when the list is empty and no refresh is running, so it does
        // not appear during a first refresh.
        ViewUtils.setListFooter(isListEmpty() && !isPullActive(), vfeedList,emptyView);
        ViewUtils.setListFooter(isLoading(), vfeedList, loadingView);
        adapter.notifyDataSetChanged();
        return this;
    }



    protected boolean isLoading() {
        return loading;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected boolean isListEmpty() {
        return adapter.isEmpty();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    protected void updateTransformView() {
        // Visible only when the list is empty, a refresh is running and load more is enabled.
        ViewUtils.setVisible(isListEmpty() && isPullActive() && loadMoreEnabled, vTransform);
    }

}
