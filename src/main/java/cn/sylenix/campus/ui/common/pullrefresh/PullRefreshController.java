/*
 * Drives a pull-to-refresh list held in a PullRefreshListViewBundle. initView wires the frame's
 * refresh handler and the list's scroll listener. A pull or a call to refresh becomes onRefresh,
 * and scrolling near the end of the list becomes onLoadMore. Subclasses fetch data in those two
 * hooks and report back through onRefreshFinished or onLoadFinished, which reset the bundle's
 * refreshing and loading flags and render it again. The bundle's loading flag keeps a second load
 * from starting while one is pending, and its hasMoreData flag gates further loads.
 */
package cn.sylenix.campus.ui.common.pullrefresh;

import android.view.View;
import android.widget.AbsListView;

import cn.sylenix.campus.ui.base.GeneralController;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class PullRefreshController<T extends PullRefreshListViewBundle> extends GeneralController<T> {


    /**
     * Number of items left below the visible ones at which the next page is requested.
     */
    public static final int SCROLL_LOAD_THRESHOLD = 4;

    /**
     * ListView keeps only one scroll listener, which bindScrollListener takes, so subclasses add
     * theirs here and each callback is forwarded to them.
     */
    protected List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();


    protected void addScrollListener(AbsListView.OnScrollListener scrollListener) {
        scrollListeners.add(scrollListener);
    }

    protected void removeScrollListener(AbsListView.OnScrollListener scrollListener) {
        scrollListeners.remove(scrollListener);
    }


    /**
     * An empty list has no content to pull, so the refreshing flag is set and rendered, which
     * hides the empty footer, and onRefresh is called at once. Otherwise autoRefresh runs after
     * 100 ms to animate the header and reaches onRefresh through CustomPtrHandler.onRefreshBegin.
     */
    public void refresh() {
        if (viewModel.isListEmpty()) {
            viewModel.setRefreshing(true);
            viewModel.render();
            onRefresh();
        } else {
            viewModel.mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewModel.mPtrFrame.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * The loading flag is set before onLoadMore, so the repeated scroll callbacks that arrive
     * while the page is pending start no second load; onLoadFinished clears it.
     */
    private void onPostCreateActivity() {
        if (!viewModel.isLoading()) {
            viewModel.showLoadingView();
            viewModel.setLoading(true);
            onLoadMore();
        }
    }


    protected abstract void onLoadMore();

    protected abstract void onRefresh();

    /**
     * render runs before refreshing is cleared, so isPullActive is still true during that pass.
     */
    protected void onRefreshFinished(boolean hasMoreData) {
        viewModel.mPtrFrame.refreshComplete();
        viewModel.render();
        viewModel.setHasMoreData(hasMoreData);
        viewModel.setRefreshing(false);
    }

    /**
     * Loading is cleared before render so that render drops the loading footer.
     */
    protected void onLoadFinished(boolean hasMoreData) {
        viewModel.hideEmptyView();
        viewModel.setLoading(false);
        viewModel.render();
        viewModel.setHasMoreData(hasMoreData);
    }


    @Override
    protected void initView() {
        bindPtrHandler();
        bindScrollListener();
    }



    private void bindScrollListener() {
        viewModel.vfeedList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // The try wraps the whole loop, so one throwing listener skips the rest; the
                    // error is logged and scrolling goes on.
                    for (AbsListView.OnScrollListener scrollListener : scrollListeners) {
                        scrollListener.onScrollStateChanged(view, scrollState);
                    }
                } catch (Exception e) {
                    Timber.wtf(e  ,"wtf");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    for (AbsListView.OnScrollListener scrollListener : scrollListeners) {
                        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                } catch (Exception e) {
                    Timber.wtf(e  ,"wtf");
                }
                // Runs after the forwarded listeners, even if one of them threw.
                checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);

            }
        });
    }

    private void bindPtrHandler() {

        viewModel.mPtrFrame.setPtrHandler(createPtrHandler());
    }

    /**
     * Estimates the scroll offset from the first child and assumes equal row heights. With first
     * visible position 2, row height 100 and child top -30, the offset is 30 + 200 = 230, so the
     * list is not at top. With no children, getChildAt returns null, the exception is caught, and
     * the list counts as at top.
     */
    public boolean isListAtTop() {
        boolean result;
        try {
            View v = viewModel.vfeedList.getChildAt(0);
            int top = v.getTop();
            int scrollY =  -top + viewModel.vfeedList.getFirstVisiblePosition() * v.getHeight();
            Timber.d("Swipe List scroll y %s", scrollY);
            result = scrollY == 0;
        } catch (Exception e) {
            e.printStackTrace();
            result = true;
        }
        return result;
    }

    protected PtrHandler createPtrHandler() {
        return new CustomPtrHandler();
    }


    /**
     * checkCanDoRefresh defers to the library's default test of whether the content can still be
     * pulled down, and onRefreshBegin hands over to onRefresh.
     */
    public class CustomPtrHandler implements PtrHandler {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            onRefresh();
        }
    }



    /**
     * Example: 25 items with 1 header and 2 footers give realTotal 22. firstVisibleItem 12 and 7
     * visible leave 3 below, which is under 4, so a load starts if hasMoreData is set. With no
     * real items nothing happens.
     */
    void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        final int footerViewsCount = viewModel.vfeedList.getFooterViewsCount();

        // Item count without header and footer views
        int realTotal = totalItemCount - (viewModel.vfeedList.getHeaderViewsCount() + footerViewsCount);

        if (realTotal == 0) {
            return;
        }

        // Load more once fewer than SCROLL_LOAD_THRESHOLD items remain below the visible ones
        int last = realTotal - (firstVisibleItem + visibleItemCount);
        if (last < SCROLL_LOAD_THRESHOLD) {
            if (viewModel.hasMoreData()) {
                onPostCreateActivity();
            }
        }
    }
}
