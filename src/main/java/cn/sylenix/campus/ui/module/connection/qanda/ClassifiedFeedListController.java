/*
 * Drives the category feed list. Pull-to-refresh and load-more ask CampusAction for trade feeds
 * (category 1) or issue feeds (category 2), and search text goes to SearchAction. The results come
 * back as event-bus events, handled by the onEventMainThread overloads. Each handler checks the
 * event's token, so it acts only on its own requests, on the activity's shared feed token or on
 * the send-post token of its category. Listed feeds are read from FeedModel after each update.
 * Search results are kept per keyword in feedsCache until the next feed update clears it.
 */
package cn.sylenix.campus.ui.module.connection.qanda;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.CampusAction;
import cn.sylenix.campus.action.SearchAction;
import cn.sylenix.campus.action.SendPostAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.base.lifecycle.OnDestroyViewFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnViewCreatedFragment;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshController;
import cn.sylenix.campus.ui.module.send.KeyBoardManager;
import cn.sylenix.campus.ui.module.send.SendActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.TextWatcherAdapter;
import cn.sylenix.campus.util.StringUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ClassifiedFeedListController<T extends ClassifiedFeedListViewBundle>
        extends PullRefreshController<T>
        implements AutoRenderedFragmentController, EventBusFragmentController, OnDestroyViewFragment, OnViewCreatedFragment {

    /**
     * Each kind of request has its own token, so the feed-update, error and search handlers can
     * tell replies apart.
     */
    protected EventToken tradeFeedsToken = EventToken.of(this, "TradeFeeds");
    protected EventToken issueFeedsToken = EventToken.of(this, "IssueFeeds");
    protected EventToken searchToken = EventToken.of(this, "searchPost");
    protected CampusAction campusAction = App.getApplicationComponent().getCampusAction();
    protected SearchAction searchAction = App.getApplicationComponent().getSearchAction();
    protected FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    /**
     * [key:keyword, value: Feeds]
     */
    protected HashMap<String, List<Feed>> feedsCache = new HashMap<>();

    NoticeModel noticeModel = App.getApplicationComponent().getNoticeModel();


    /**
     * A null lastId asks for the first page. Category 1 also resets NoticeModel's paging. Any
     * other category sends no request at all.
     */
    @Override
    protected void onRefresh() {
        Timber.d("刷新板块 Feeds 数据, category: %d", viewModel.getCategory());
        switch (viewModel.getCategory()) {
            case 1: {
                campusAction.getTradeFeeds(tradeFeedsToken, /*lastId*/null);
                App.getApplicationComponent().getNoticeModel().resetPage();
                break;
            }
            case 2: {
                campusAction.getIssueFeeds(issueFeedsToken, /*lastId*/null);
                break;
            }
        }

    }

    /**
     * Passes the view model's last feed id, so the request continues after the items already
     * shown. Categories other than 1 and 2 send nothing.
     */
    @Override
    protected void onLoadMore() {
        Timber.d("加载更多板块 Feeds 数据, category: %d", viewModel.getCategory());
        switch (viewModel.getCategory()) {
            case 1: {
                campusAction.getTradeFeeds(tradeFeedsToken, viewModel.getLastFeedId());
                break;
            }
            case 2: {
                campusAction.getIssueFeeds(issueFeedsToken, viewModel.getLastFeedId());
                break;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The top-bar back button finishes the activity directly, even while the search box is
        // open, unlike the fragment's handleBack.
        ViewUtils.setOnClick(viewModel.topBar.vBackBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.getActivity().finish();
            }
        });
        ViewUtils.setOnClick(viewModel.mDelBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.stopSearch();
            }
        });
        ViewUtils.setOnClick(viewModel.topBar.vImgBtnTwo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches the current text right after opening search, so text left in the box
                // shows its results at once. The logged stat event depends on the category.
                viewModel.startSearch();
                search(viewModel.mSearchEt.getText().toString());
                switch (viewModel.category) {
                    case 1: {
                        Stat.logEvent("二手内页搜索点击");
                        break;
                    }
                    case 2: {
                        Stat.logEvent("你问我答内搜索点击");
                        break;
                    }
                }
            }
        });
        ViewUtils.setOnClick(viewModel.topBar.vRightImgBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // feedType stays null for categories other than 1 and 2, so the button then does
                // nothing.
                FeedModel.FeedType feedType = null;
                switch (viewModel.getCategory()) {
                    case 1: {
                        feedType = FeedModel.FeedType.TRADE;
                        break;
                    }
                    case 2: {
                        feedType = FeedModel.FeedType.ISSUE;
                        break;
                    }
                }
                if (feedType != null) {
                    Feed feed = feedModel.getSendingFeed(feedType);
                    // A feed of this type that FeedModel still holds with status 1 blocks a new
                    // post and shows a toast instead of opening SendActivity.
                    if (feed != null && feed.getStatus() == 1) {
                        ToastUtils.showShortToast(App.getInstance().getResources().getString(R.string.feed_sending_notice));
                    } else {
                        viewModel.startActivity(SendActivity.createCategoryIntent(viewModel.getCategory()));
                    }
                }
            }
        });
        ViewUtils.setOnTouch(viewModel.vfeedList, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work after the keyboard is hidden.
                KeyBoardManager.hideKeyboard(viewModel.getActivity(), viewModel.mSearchEt);
                return false;
            }
        });
        viewModel.mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyBoardManager.showKeyboard(App.getInstance(), v);
                } else {
                    // Losing focus hides the keyboard and then redraws the list through autoRender
                    // followed by render.
                    KeyBoardManager.hideKeyboard(App.getInstance(), v);
                    viewModel.autoRender();
                    viewModel.render();
                }
            }
        });

        // Every text change searches. Typing "ab" sends "a" and then "ab", unless a keyword is
        // already cached.
        viewModel.mSearchEt.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                search(keyword);
            }
        });

        addScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is hidden only while the search box is shown, and only when a touch
                // scroll or a fling begins.
                if (viewModel.mSearchEt.isShown()) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                            KeyBoardManager.hideKeyboard(getContext(), viewModel.mSearchEt);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The keyword is stored on the view model first. A cached keyword renders at once; otherwise a
     * request is sent and its reply arrives as a SearchResultEvent.
     */
    protected void search(String keyword) {
        viewModel.setSearchKeyword(keyword);
        if (feedsCache.containsKey(keyword)) {
            viewModel.setFeeds(feedsCache.get(keyword));
            viewModel.render();
        } else {
            searchAction.searchPosts(searchToken, keyword, viewModel.getCategory());
        }
    }

    @Override
    public void onViewCreatedFragment(View view, Bundle savedInstanceState) {
        super.onViewCreatedFragment(view, savedInstanceState);
        // The enabled flag limits the automatic refresh to one per view model: the first call
        // refreshes and clears the flag, and later calls skip the refresh.
        if (viewModel.isEnabled()) {
            refresh();
            viewModel.setEnabled(false);
        }
    }

    public void onEventMainThread(FeedModel.FeedDeleteEvent event) {
        viewModel.autoRender();
        viewModel.render();
    }

    /**
     * Accepts this controller's trade or issue token and the activity's feedsEventToken. A feed
     * update makes cached search results stale, so the cache is cleared. The list is then reloaded
     * from FeedModel for the current category, and a null result becomes an empty list.
     */
    public void onEventMainThread(FeedModel.ClassifiedFeedsUpdateEvent event) {
        if (event.matchesToken(tradeFeedsToken) || event.matchesToken(issueFeedsToken)
                || event.matchesToken(ClassifiedFeedActivity.feedsEventToken)) {
            feedsCache.clear();
            Timber.d("加载 Feeds 成功 category: %d", event.getClassification());
            ListWrapper<Feed> feeds = feedModel.getClassifiedFeeds(viewModel.getCategory());
            viewModel.setFeeds(feeds != null && feeds.getItems() != null ? feeds.getItems() : new ArrayList<Feed>());
            viewModel.render();
            // A retryable event ends a refresh, otherwise a load-more. The silent flag is passed
            // on only while the search box is hidden, so with search open it is always false.
            if (event.isRetryable()) {
                onRefreshFinished(!viewModel.mSearchEt.isShown() && event.isSilent());
            } else {
                onLoadFinished(!viewModel.mSearchEt.isShown() && event.isSilent());
            }
        }

    }

    /**
     * A failed feed load ends the refresh or load-more the same way as a success. A failed search
     * only redraws. A failure on the send-post token marks this category's sending feed with
     * status 3, shows a failure toast and redraws.
     */
    public void onEventMainThread(BaseNetError event) {
        if (event.matchesToken(tradeFeedsToken) ||
                event.matchesToken(issueFeedsToken)) {
            Timber.d(event.getError(), "加载 Feeds 失败");
            if (event.isRetryable()) {
                onRefreshFinished(!viewModel.mSearchEt.isShown() && event.isSilent());
            } else {
                onLoadFinished(!viewModel.mSearchEt.isShown() && event.isSilent());
            }
        } else if (event.matchesToken(searchToken)) {
            viewModel.render();
            Timber.w(event.getError(), "搜索失败");
        } else if (event.matchesToken(bindScrollListener())) {
            feedModel.setSendingStatus(onPostCreateActivity(), 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    /**
     * A null result or a null feed list becomes an empty list. Every reply is cached under its
     * keyword, but it is shown only if that keyword still matches the box. If the "a" reply
     * arrives after "ab" was typed, it is cached but not displayed.
     */
    public void onEventMainThread(SearchAction.SearchResultEvent event) {
        if (!event.matchesToken(searchToken)) {
            return;
        }
        Timber.d("搜索成功");
        String keyword = StringUtil.nullToEmpty(event.getKeyword());
        List<Feed> feeds;
        if (event.getResult() == null || event.getResult().getFeeds() == null) {
            feeds = new ArrayList<>();
        } else {
            feeds = event.getResult().getFeeds();
        }
        Timber.d("收到了搜索帖子的结果 [keyword: %s, len: %d]", keyword, feeds.size());
        feedsCache.put(keyword, feeds);
        if (keyword.equals(viewModel.mSearchEt.getText().toString())) {
            viewModel.setFeeds(feeds);
            viewModel.render();
        }
    }

    @Override
    protected PtrHandler createPtrHandler() {
        // Pull to refresh is disabled while the search box is shown
        return new PullRefreshController.CustomPtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Both conditions must hold: the base handler's check and a hidden search box.
                return super.checkCanDoRefresh(frame, content, header) && !viewModel.mSearchEt.isShown();
            }
        };
    }

    /**
     * After a successful send, the feed is recorded in FeedModel for this category with a false
     * sending flag, a success toast is shown and the list is redrawn.
     */
    public void onEventMainThread(SendPostAction.SendPostSuccess event) {
        if (event.matchesToken(bindScrollListener())) {
            feedModel.setLocalSendingFeed(false, viewModel.getCategory(), event.getFeed());
            ToastUtils.showShortToastRes(R.string.send_post_ok);
            viewModel.autoRender();
            viewModel.render();
        }

    }

    /**
     * Only redraws, so the list reflects FeedModel's current sending state for this category.
     */
    public void onEventMainThread(FeedModel.FeedSendingEvent event) {
        if (event.matchesToken(bindScrollListener())) {
            viewModel.autoRender();
            viewModel.render();
        }
    }

    /**
     * Maps the category to a feed type for the send-failure handlers. Any category other than 2
     * yields TRADE, so a type is always returned.
     */
    FeedModel.FeedType onPostCreateActivity() {
        FeedModel.FeedType feedType = FeedModel.FeedType.TRADE;
        switch (viewModel.getCategory()) {
            case 1: {
                feedType = FeedModel.FeedType.TRADE;
                break;
            }
            case 2: {
                feedType = FeedModel.FeedType.ISSUE;
                break;
            }

        }
        return  feedType;
    }

    /**
     * An image-upload failure for this category's send is handled like the other send failures:
     * status 3, a failure toast and a redraw.
     */
    public void onEventMainThread(FeedModel.FeedUploadImageFailEvent event) {
        if (event.matchesToken(bindScrollListener())) {
            feedModel.setSendingStatus(onPostCreateActivity(), 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    /**
     * A BaseRcError on the send-post token takes the same path as the other send failures.
     */
    public void onEventMainThread(final BaseRcError event) {
        if (event.matchesToken(bindScrollListener())) {
            feedModel.setSendingStatus(onPostCreateActivity(), 3);
            ToastUtils.showShortToastRes(R.string.send_failure);
            viewModel.autoRender();
            viewModel.render();
        }
    }

    /**
     * Token of the send-post events for the current category.
     */
    EventToken bindScrollListener(){
        String key = "";
        // The key comes from the FeedType of category 1 or 2, so this token matches the send-post
        // events of the same type that onPostCreateActivity yields.
        switch (viewModel.getCategory()) {
            case 1: {
                key = FeedModel.FeedType.TRADE.getSendPostKey();
                break;
            }
            case 2: {
                key = FeedModel.FeedType.ISSUE.getSendPostKey();
                break;
            }
        }
        return EventToken.forKey(key);
    }
}
