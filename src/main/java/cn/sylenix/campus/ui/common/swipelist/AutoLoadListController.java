/*
 * Drives page-by-page loading for a RecyclerView list held in an AutoLoadListViewModel. initView
 * attaches the scroll listener. When the user scrolls down near the end and the view model allows
 * it, loadMore marks the view model as loading and calls the subclass's loadData. Subclasses
 * implement loadData and onRefresh, and report completion through finishLoadMore or finishRefresh.
 * Those store whether another page exists and re-notify the adapter. While loadingMore stays true,
 * scrolling starts no further load.
 */
package cn.sylenix.campus.ui.common.swipelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.sylenix.campus.ui.base.GeneralController;

import timber.log.Timber;

public abstract class AutoLoadListController<T extends AutoLoadListViewModel> extends GeneralController<T> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Example with the default threshold of 3: 20 items with last visible position 17 leave 20 - 1
     * - 17 = 2 items below, so a downward scroll loads more; at position 15 it leaves 4 and
     * nothing happens.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            if (viewModel.isLoadMoreEnabled() && viewModel.isHasNextPage() && !viewModel.isLoadingMore()) {
                // only when scrolling down and close enough to the end of the list
                if (dy > 0 && (layoutManager.getItemCount() - 1 - lastVisibleItem) <= viewModel.getLoadMoreThreshold()) {
                    loadMore();
                }
            }
        }
    };

    public void finishRefresh(boolean hasNextPage) {
        viewModel.setHasNextPage(hasNextPage);
        viewModel.vSwipeRefreshLayout.setRefreshing(false);
        viewModel.refreshAdapter();
    }

    public void finishLoadMore(boolean hasNextPage) {
        viewModel.setHasNextPage(hasNextPage);
        // Clearing the flag here is what lets the scroll listener start the next page.
        viewModel.loadingMore = false;
        viewModel.refreshAdapter();
    }

    private void loadMore() {
        Timber.d("加载更多 loadingmore 设置为真");
        // Set before loadData so scroll events that arrive during the fetch see a load already in
        // progress.
        viewModel.loadingMore = true;
        loadData();
    }

    abstract public void loadData();

    public void refreshOrScrollToTop() {
        // Only a first completely visible position of 0 refreshes; any other value scrolls and
        // does not refresh.
        if(viewModel.getLayoutManager().findFirstCompletelyVisibleItemPosition()==0){
            startRefresh();
        }else{
            viewModel.vRecyclerView.smoothScrollToPosition(0);
        }
    }

    protected void startRefresh(){
        viewModel.vSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void initView() {
        viewModel.vRecyclerView.addOnScrollListener(scrollListener);
    }
}
