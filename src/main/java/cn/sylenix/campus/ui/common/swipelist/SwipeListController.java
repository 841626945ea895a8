/*
 * Drives a ListView list held in a SwipeListViewBundle: refresh from the swipe gesture or a
 * TriggerRefreshEvent, automatic loading of the next page near the end, and scrolling back to the
 * top. initView installs one scroll listener. It first forwards every callback to the listeners
 * registered through addScrollListener, then checks whether to load more. Subclasses implement
 * loadData and onRefresh and call finishRefresh or finishLoadMore when a load ends. Both store
 * whether another page exists and re-render the bundle.
 */
package cn.sylenix.campus.ui.common.swipelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import timber.log.Timber;

public abstract class SwipeListController<T extends SwipeListViewBundle> extends GeneralController<T> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * A copy-on-write set iterates over a snapshot, so a listener can remove itself inside its own
     * callback, as the one-shot listener in scrollToTop does. Adding the same listener twice keeps
     * one copy.
     */
    protected Set<AbsListView.OnScrollListener> scrollListeners = new CopyOnWriteArraySet<>();

    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Set<AbsListView.OnScrollListener> set = getScrollListeners();
            if (!CollectionUtil.isNullOrEmpty(set)) {
                for (AbsListView.OnScrollListener i : set)
                    i.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            Set<AbsListView.OnScrollListener> set = getScrollListeners();
            if (!CollectionUtil.isNullOrEmpty(set)) {
                for (AbsListView.OnScrollListener i : set)
                    i.onScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);
            }

            if (viewModel.isLoadMoreEnabled() && viewModel.isHasNextPage() && !viewModel.isLoadingMore()) {
                // items left below the visible ones, not counting headers and footers
                int footHeight = viewModel.mListView.getFooterViewsCount();
                // Example: 25 items in total including one header and one footer, first visible 10
                // and 12 visible give 25 - 10 - 12 - 2 = 1, below the default threshold of 3, so
                // more is loaded. Scroll direction is not checked, and the comparison is strict,
                // so 3 remaining items do not trigger.
                int lastItem = totalItemCount - firstVisibleItem - visibleItemCount - (viewModel.mListView.getHeaderViewsCount() + footHeight);
                if (lastItem < viewModel.getLoadMoreThreshold()) {
                    loadMore();
                }
            }
        }
    };

    public void finishRefresh(boolean hasNextPage) {
        viewModel.setHasNextPage(hasNextPage);
        // The spinner goes off before render, so updateTransform sees the new refreshing state.
        viewModel.mSwipeRefreshLayout.setRefreshing(false);
        viewModel.render();
    }

    public void finishLoadMore(boolean hasNextPage) {
        viewModel.setHasNextPage(hasNextPage);
        // Clearing the flag before render makes render remove the loading footer, and lets the
        // scroll listener start the next page.
        viewModel.loadingMore = false;
        viewModel.render();
    }

    private void loadMore() {
        Timber.d("加载更多 loadingmore 设置为真");
        // Set before loadData so scroll callbacks that arrive during the fetch do not start a
        // second load.
        viewModel.loadingMore = true;
        loadData();
    }

    public abstract void loadData();

    /**
     * Always starts a smooth scroll to position 0, then jumps there with setSelection and
     * refreshes if asked. The jump runs on the next message-queue turn when already at the top, or
     * else once the scroll has come to rest.
     */
    public void scrollToTop(final boolean refresh) {
        viewModel.mListView.smoothScrollToPosition(0);
        // A list with no children has nothing to scroll and takes the direct path. Any exception
        // makes isAtTop false, so that path waits for an idle scroll state.
        if (isAtTop() || viewModel.mListView.getChildCount() == 0) {
            viewModel.mListView.post(new Runnable() {
                @Override
                public void run() {
                    viewModel.mListView.setSelection(0);
                    if (refresh) {
                        startRefresh();
                    }
                }
            });
        } else {
            // wait until the smooth scroll has stopped before jumping to the top
            addScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Removed first, so the jump and refresh run once per call even if the
                        // list goes idle again later.
                        removeScrollListener(this);
                        viewModel.mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                viewModel.mListView.setSelection(0);
                                if (refresh) {
                                    startRefresh();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    /**
     * Estimates the scroll offset as the first child's hidden top part plus the first visible
     * position times that child's height, which assumes rows of equal height. Example: position 2,
     * rows 100 high and top -30 give 230, not at the top; position 0 with top 0 gives 0.
     */
    public boolean isAtTop() {
        boolean isAtTop = false;
        try {
            View c = viewModel.mListView.getChildAt(0);
            int scrollY = -c.getTop()
                    + viewModel.mListView.getFirstVisiblePosition() * c.getHeight();
            Timber.d("Swipe List scroll y %s", scrollY);
            isAtTop = scrollY == 0;
        } catch (Exception e) {
            Timber.e(e, "判断是否滚动失败了");
        }
        return isAtTop;
    }

    public void scrollToTopAndRefresh() {
        scrollToTop(true);
    }

    private void removeScrollListener(AbsListView.OnScrollListener scrollListener) {
        scrollListeners.remove(scrollListener);
    }

    protected void startRefresh() {
        // An empty list shows the empty-state view through forceRefreshing instead of the swipe
        // spinner. render applies it before onRefresh starts the load.
        if (viewModel.isEmpty()) {
            viewModel.setForceRefreshing(true);
            viewModel.render();
        } else {
            viewModel.mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    public void addScrollListener(AbsListView.OnScrollListener scrollListener) {
        scrollListeners.add(scrollListener);
    }

    protected Set<AbsListView.OnScrollListener> getScrollListeners() {
        return scrollListeners;
    }

    /**
     * isFor matches with isInstance, so an event naming a controller class also reaches its
     * subclasses. The one-argument constructor sets scrollToTop to true.
     */
    public static class TriggerRefreshEvent {
        public final Class<? extends SwipeListController> controllerClass;
        public final boolean scrollToTop;

        public TriggerRefreshEvent(Class<? extends SwipeListController> controllerClass) {
            this.controllerClass = controllerClass;
            scrollToTop = true;
        }

        public boolean isFor(SwipeListController controller) {
            return controllerClass.isInstance(controller);
        }

        public TriggerRefreshEvent(Class<? extends SwipeListController> controllerClass, boolean scrollToTop) {
            this.controllerClass = controllerClass;
            this.scrollToTop = scrollToTop;
        }
    }

    @Override
    protected void initView() {
        // setOnScrollListener replaces any earlier listener, so other code must use
        // addScrollListener to receive scroll callbacks.
        viewModel.mListView.setOnScrollListener(scrollListener);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(TriggerRefreshEvent event) {
        if (event.isFor(this)) {
            scrollToTop(event.scrollToTop);
        }
    }
}
