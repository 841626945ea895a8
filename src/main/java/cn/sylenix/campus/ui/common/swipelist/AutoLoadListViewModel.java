/*
 * Holds the RecyclerView, SwipeRefreshLayout, adapter and paging state of an auto-loading list
 * whose layout is named by @Xml. onInit creates the subclass's adapter and an
 * AutoLoadListLayoutManager and attaches both. setController hooks a controller that implements
 * OnRefreshListener to the swipe gesture, and render only re-notifies the adapter.
 * AutoLoadListController reads and writes the paging fields to decide when the next page is
 * fetched.
 */
package cn.sylenix.campus.ui.common.swipelist;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedViewModel;

@Xml(value = R.layout.view_swipe_recycler)
public abstract class AutoLoadListViewModel extends ViewBundle implements AutoRenderedViewModel {

    @NonNull
    abstract protected RecyclerView.Adapter createAdapter();

    @Bind(R.id.recycler_view)
    protected RecyclerView vRecyclerView;

    @Bind(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout vSwipeRefreshLayout;

    protected RecyclerView.Adapter adapter;

    public RecyclerView getRecyclerView() {
        return vRecyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Returns null until onInit has created the manager.
     */
    public AutoLoadListLayoutManager getLayoutManager() {
        return layoutManager;
    }

    protected AutoLoadListLayoutManager layoutManager;

    @Override
    public ViewModel render() {
        return refreshAdapter();
    }

    @Override
    protected void onInit() {
        super.onInit();
        // vRecyclerView and vSwipeRefreshLayout must already be bound, since both are used right
        // below.
        adapter = createAdapter();
        layoutManager = new AutoLoadListLayoutManager(App.getInstance());
        vRecyclerView.setAdapter(adapter);
        vRecyclerView.setLayoutManager(layoutManager);
        vSwipeRefreshLayout.setColorSchemeResources(R.color.shit_light_blue, R.color.shit_dark_blue, R.color.shit_blue);
    }

    protected SwipeRefreshLayout.OnRefreshListener refreshListener;

    @Override
    public void setController(GeneralController controller) {
        super.setController(controller);
        if (controller instanceof SwipeRefreshLayout.OnRefreshListener) {
            refreshListener = (SwipeRefreshLayout.OnRefreshListener) controller;
            vSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
    }

    /**
     * Returns this so render can hand the view model back to its caller.
     */
    public AutoLoadListViewModel refreshAdapter() {
        adapter.notifyDataSetChanged();
        return this;
    }

    public int getLoadMoreThreshold() {
        return loadMoreThreshold;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    protected boolean loadMoreEnabled = true;

    protected boolean loadingMore = false;

    /**
     * The controller compares this with the number of items after the last visible one, inclusive:
     * 3 remaining still triggers a load, 4 does not.
     */
    protected int loadMoreThreshold = 3;
    private boolean hasNextPage = true;

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
