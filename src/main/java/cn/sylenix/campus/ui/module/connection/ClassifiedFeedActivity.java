/*
 * Shows the feeds of one category, with pull-to-refresh, load-more and an in-place keyword search.
 * The category and title travel from the Intent extras to the fragment's arguments and then into
 * the view bundle. The controller requests pages or searches through the actions and receives
 * results as main-thread events. It reads the lists from FeedModel, pushes them into the view
 * bundle and calls updateView. Search mode swaps the list adapter and turns off refresh and
 * load-more. Search results are cached by keyword until the next feed update.
 */
package cn.sylenix.campus.ui.module.connection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.CampusAction;
import cn.sylenix.campus.action.SearchAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanFragmentActivity;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.base.lifecycle.OnViewCreatedFragment;
import cn.sylenix.campus.ui.common.feed.FeedListViewBundle;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshController;
import cn.sylenix.campus.ui.common.search.SearchFeedItemController;
import cn.sylenix.campus.ui.common.search.SearchFeedItemViewBundle;
import cn.sylenix.campus.ui.module.send.KeyBoardManager;
import cn.sylenix.campus.ui.module.send.SendActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.TextWatcherAdapter;
import cn.sylenix.campus.util.StringUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class ClassifiedFeedActivity extends PanFragmentActivity {
    /**
     * The same keys name both the Intent extras and the fragment arguments.
     */
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_TITLE = "title";
    /**
     * This token is shared and public, so update events posted under it refresh the list alongside
     * the controller's own tokens.
     */
    public static final EventToken CLASSIFIED_FEEDS_TOKEN = EventToken.forKey("ClassifiedFeeds");

    /**
     * The category must not be -1, because -1 is the value that both onCreate and onCreateView
     * treat as missing.
     */
    public static Intent createIntent(int category, String title) {
        Intent i = new Intent(App.getContext(), ClassifiedFeedActivity.class);
        i.putExtra(EXTRA_CATEGORY, category);
        i.putExtra(EXTRA_TITLE, title);
        return i;
    }

    protected ClassifiedFeedFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_second_hand);
        Intent i = getIntent();
        // With no Intent or no category, the activity finishes at once and fragment stays null. In
        // that case onBackPressed falls back to the default behaviour.
        if (null == i) {
            Timber.e("没有 Intent");
            this.finish();

        } else {
            int category = i.getIntExtra(EXTRA_CATEGORY, -1);
            String title = StringUtil.nullToEmpty(i.getStringExtra(EXTRA_TITLE));

            if (-1 == category) {
                Timber.e("没有指定 category");
                this.finish();

            } else {
                // The title has passed through nullToEmpty, so the fragment never receives a null
                // title from here.
                fragment = ClassifiedFeedFragment.newInstance(category, title);

                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                tx.a(R.id.content_wrapper, fragment);
                tx.h();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When a fragment exists, back presses go to it so that a visible search field is closed
        // first. The activity then finishes through the fragment, not through super.
        if (null == fragment) {
            super.onBackPressed();
        } else {
            fragment.handleBackPress();
        }
    }


    public static class ClassifiedFeedFragment extends PanSupportFragment {
        /**
         * onCreateView reads its arguments back under the same two keys.
         */
        public static ClassifiedFeedFragment newInstance(int category, String title) {
            ClassifiedFeedFragment f = new ClassifiedFeedFragment();

            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_CATEGORY, category);
            bundle.putString(EXTRA_TITLE, title);
            f.g(bundle);

            return f;
        }

        protected ClassifiedFeedListViewBundle viewBundle;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Ensure argument
            View root = null;
            // A missing argument bundle or category finishes the activity and returns a null root
            // view.
            Bundle bundle = getArguments();
            if (null == bundle) {
                Timber.e("没有 Argument");
                getActivity().finish();

            } else {
                int category = bundle.getInt(EXTRA_CATEGORY, -1);

                if (-1 == category) {
                    Timber.e("category 没有设置");
                    getActivity().finish();

                } else {
                    String title = StringUtil.nullToEmpty(bundle.getString(EXTRA_TITLE));

                    // Category and title are set before the first updateView, so the title shows
                    // at once. The controller's loads also rely on the category being set.
                    viewBundle = Pan.with(this, ClassifiedFeedListViewBundle.class)
                            .controlledBy(ClassifiedFeedListController.class)
                            .inflate(container, null, false);

                    viewBundle.setCategory(category);
                    viewBundle.setTitle(title);
                    viewBundle.updateView();

                    root = viewBundle.getRootView();
                }
            }
            return root;
        }

        /**
         * Does nothing when onCreateView produced no view bundle.
         */
        public void handleBackPress() {
            if (null != viewBundle) {
                if (viewBundle.mSearchEt.isShown()) {
                    viewBundle.exitSearchMode();
                } else {
                    viewBundle.getActivity().finish();
                }
            }
        }
    }

    /**
     * Drives the view bundle from network events. Each request carries one of the three tokens
     * below, so the event handlers can ignore responses meant for other controllers.
     */
    public static class ClassifiedFeedListController<T extends ClassifiedFeedListViewBundle> extends PullRefreshController<T>
            implements AutoRenderedFragmentController, EventBusFragmentController, OnViewCreatedFragment {
        protected EventToken tradeFeedsToken = EventToken.of(this, "TradeFeeds");
        protected EventToken issueFeedsToken = EventToken.of(this, "IssueFeeds");
        protected EventToken searchToken = EventToken.of(this, "searchPost");

        /**
         * These collaborators come from the application component when the controller is
         * constructed.
         */
        protected CampusAction campusAction = App.getApplicationComponent().getCampusAction();
        protected SearchAction searchAction = App.getApplicationComponent().getSearchAction();
        protected FeedModel feedModel = App.getApplicationComponent().getFeedModel();

        /**
         * Search results keyed by the keyword as stored after nullToEmpty. The map is cleared on
         * every matching classified-feed update, so results never outlive a refresh.
         */
        protected HashMap<String, List<Feed>> feedsCache = new HashMap<>();

        /**
         * Category 1 loads trade feeds and category 2 loads issue feeds, with a null cursor for
         * the first page. Other categories request nothing.
         */
        @Override
        protected void loadFeeds() {
            Timber.d("刷新板块 Feeds 数据, category: %d", viewModel.getCategory());
            switch (viewModel.getCategory()) {
                case 1:
                    campusAction.loadTradeFeeds(tradeFeedsToken, null);
                    break;
                case 2:
                    campusAction.loadIssueFeeds(issueFeedsToken, null);
                    break;
            }
        }

        /**
         * Pages onward from the last cached feed's id. When the model has no feeds, getLastFeedId
         * returns null, which makes this request the same as a first-page load.
         */
        @Override
        protected void loadMoreFeeds() {
            Timber.d("加载更多板块 Feeds 数据, category: %d", viewModel.getCategory());
            switch (viewModel.getCategory()) {
                case 1:
                    campusAction.loadTradeFeeds(tradeFeedsToken, viewModel.getLastFeedId());
                    break;
                case 2:
                    campusAction.loadIssueFeeds(issueFeedsToken, viewModel.getLastFeedId());
                    break;
            }
        }

        /**
         * Wires the top bar, the search field and the list. Several listeners depend on each
         * other: clearing the text fires the text watcher, and focus changes reload the list.
         */
        @Override
        protected void initView() {
            super.initView();

            // The back button follows the same rule as handleBackPress: it leaves search mode when
            // the search field is visible and finishes the activity otherwise.
            ViewUtils.setOnClick(viewModel.mBackBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel.mSearchEt.isShown()) {
                        viewModel.exitSearchMode();
                    } else {
                        viewModel.getActivity().finish();
                    }
                }
            });

            // Setting the text to empty fires the text watcher, which runs search(""), so the
            // delete button also refreshes the results.
            ViewUtils.setOnClick(viewModel.mDelBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.mSearchEt.setText("");
                }
            });

            // Enters search mode first, so the search adapter is showing when results arrive. It
            // then searches the current text at once and logs a statistics event for categories 1
            // and 2.
            ViewUtils.setOnClick(viewModel.mSearchBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.enterSearchMode();
                    search(viewModel.mSearchEt.getText().toString());

                    switch (viewModel.category) {
                        case 1:
                            Stat.onEvent("二手内页搜索点击");
                            break;
                        case 2:
                            Stat.onEvent("你问我答内搜索点击");
                            break;
                        default:
                            break;
                    }
                }
            });

            ViewUtils.setOnClick(viewModel.mPostBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.startActivity(SendActivity.createIntent(viewModel.getCategory()));
                }
            });

            // Returns false, so the list still handles the touch after the keyboard is hidden.
            ViewUtils.setOnTouch(viewModel.vfeedList, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyBoardManager.hideKeyboard(viewModel.getActivity(), viewModel.mSearchEt);
                    return false;
                }
            });

            // Leaving search mode calls updateView, which clears the field's focus. That focus
            // loss runs the branch below, which reloads the category's feeds from the model in
            // place of the search results.
            viewModel.mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        KeyBoardManager.showKeyboard(App.getContext(), v);
                    } else {
                        KeyBoardManager.hideKeyboard(App.getContext(), v);
                        viewModel.reloadFeeds();
                        viewModel.updateView();
                    }
                }
            });

            // Every text change starts a search, so each keystroke sends a request unless that
            // keyword is already in feedsCache.
            viewModel.mSearchEt.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String input = s.toString();
                    search(input);
                }
            });

            // Acts only while the search field is visible. A touch scroll or a fling hides the
            // keyboard, and the fall-through into default only breaks.
            setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (!viewModel.mSearchEt.isShown()) {
                        return;
                    }

                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            KeyBoardManager.hideKeyboard(getContext(), viewModel.mSearchEt);

                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }

        /**
         * The keyword is stored first so search rows can read it. A cached keyword renders
         * immediately, while an uncached one waits for a SearchResultEvent.
         */
        protected void search(String keyword) {
            viewModel.setKeyword(keyword);

            if (feedsCache.containsKey(keyword)) {
                viewModel.setFeeds(feedsCache.get(keyword));
                viewModel.updateView();

            } else {
                searchAction.searchFeeds(searchToken, keyword, viewModel.getCategory());
            }
        }

        /**
         * Starts a refresh once the fragment's view exists.
         */
        @Override
        public void onViewCreatedFragment(View view, Bundle savedInstanceState) {
            super.onViewCreatedFragment(view, savedInstanceState);
            autoRefresh();
        }

        /**
         * Runs for every delete event, whatever its token, and rebuilds the list from the model.
         */
        public void onEventMainThread(FeedModel.FeedDeleteEvent event) {
            viewModel.reloadFeeds();
            viewModel.updateView();
        }

        /**
         * The list is read from the model for the view bundle's own category, not from
         * event.getCategory(). A missing wrapper or item list shows as empty.
         */
        public void onEventMainThread(FeedModel.ClassifiedFeedsUpdateEvent event) {
            if (event.matches(tradeFeedsToken) || event.matches(issueFeedsToken) || event.matches(ClassifiedFeedActivity.CLASSIFIED_FEEDS_TOKEN)) {
                // Cached search results may no longer match the new feed data, so they are
                // discarded.
                feedsCache.clear();

                Timber.d("加载 Feeds 成功 category: %d", event.getCategory());
                ListWrapper<Feed> feedListWrapper = feedModel.getClassifiedFeeds(viewModel.getCategory());
                List<Feed> items = (null != feedListWrapper && null != feedListWrapper.getItems()) ? feedListWrapper.getItems() : new ArrayList<Feed>();
                viewModel.setFeeds(items);
                viewModel.updateView();

                // hasMore is forced to false while the search field is visible, so load-more stays
                // off in search mode.
                if (event.isRefresh()) {
                    onRefreshComplete(!viewModel.mSearchEt.isShown() && event.hasMore());
                } else {
                    onLoadMoreComplete(!viewModel.mSearchEt.isShown() && event.hasMore());
                }
            }
        }

        public void onEventMainThread(BaseNetError netError) {
            // Feed-load failures still finish the refresh or load-more, so the pull-to-refresh
            // state is reset.
            if (netError.matches(tradeFeedsToken) || netError.matches(issueFeedsToken)) {
                Timber.d(netError.getError(), "加载 Feeds 失败");
                if (netError.isRefresh()) {
                    onRefreshComplete(!viewModel.mSearchEt.isShown() && netError.hasMore());
                } else {
                    onLoadMoreComplete(!viewModel.mSearchEt.isShown() && netError.hasMore());
                }
            } else if (netError.matches(searchToken)) {
                // A failed search only re-renders the current list; nothing is cached under the
                // keyword.
                viewModel.updateView();
                Timber.w(netError.getError(), "搜索失败");
            }
        }

        /**
         * Results are cached and shown only when the event matches searchToken. A null keyword is
         * stored under "".
         */
        public void onEventMainThread(SearchAction.SearchResultEvent event) {
            if (!event.matches(searchToken)) {
                return;
            }
            Timber.d("搜索成功");

            String keyword = StringUtil.nullToEmpty(event.getKeyword());
            List<Feed> items = (null != event.getResult() && null != event.getResult().getFeeds()) ? event.getResult().getFeeds() : new ArrayList<Feed>();
            Timber.d("收到了搜索帖子的结果 [keyword: %s, len: %d]", keyword, items.size());
            // The stored results replace the shared feed list shown by the search adapter. The
            // category's list comes back through reloadFeeds when search mode is left.
            feedsCache.put(keyword, items);
            viewModel.setFeeds(items);
            viewModel.updateView();
        }

        /**
         * Pull-to-refresh is blocked while the search field is visible, on top of the base
         * handler's checks.
         */
        @Override
        protected PtrHandler createPtrHandler() {
            return new CustomPtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return super.checkCanDoRefresh(frame, content, header) && !viewModel.mSearchEt.isShown();
                }
            };
        }
    }


    /**
     * Holds the bound views, the category and title, and the search state. updateView turns these
     * into either the normal feed list or the search-results list.
     */
    @Xml(value = R.layout.fragment_classified_feeds)
    public static class ClassifiedFeedListViewBundle extends FeedListViewBundle {
        @Bind(R.id.top_bar_back_btn_iv)
        protected View mBackBtn;
        @Bind(R.id.title_tv)
        protected TextView mTitleTv;
        @Bind(R.id.search_btn)
        protected View mSearchBtn;
        @Bind(R.id.write_btn)
        protected View mPostBtn;
        @Bind(R.id.search_et)
        protected EditText mSearchEt;
        @Bind(R.id.search_et_del_btn)
        protected View mDelBtn;
        @Bind(R.id.search_result_hint_tv)
        protected TextView mSearchResultHint;

        /**
         * Set by the fragment before the first updateView; getLastFeedId, reloadFeeds and the
         * controller's loads all read it.
         */
        protected int category;
        protected String title;

        protected FeedModel feedModel = App.getApplicationComponent().getFeedModel();

        /**
         * Decides which adapter and which top-bar views updateView shows.
         */
        protected boolean searchMode = false;
        protected String keyword = "";

        /**
         * Adapter used only in search mode; it reads the same feeds list that setFeeds fills.
         */
        protected ClassifiedFeedAdapter adapter = new ClassifiedFeedAdapter();

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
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

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        protected void onInitViews() {
            super.onInitViews();
        }

        public void enterSearchMode() {
            searchMode = true;
            updateView();
        }

        public void exitSearchMode() {
            searchMode = false;
            updateView();
        }

        /**
         * Footers and title are set first. Search mode then shows the search adapter, the search
         * field, the delete button and a hint holding the adapter's count; three results, for
         * example, put 3 in the hint. Requesting focus lets the focus listener open the keyboard.
         */
        @Override
        public ViewModel updateView() {
            ViewUtils.setListFooter(showLoadMoreFooter, vfeedList, getLoadMoreFooter());
            ViewUtils.setListFooter(showEmptyFooter, vfeedList, getEmptyFooter());

            ViewUtils.setTextSafe(mTitleTv, getTitle());

            if (searchMode) {
                vfeedList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                ViewUtils.hideViews(mSearchBtn, mTitleTv, mPostBtn);
                ViewUtils.showViews(mSearchEt, mDelBtn, mSearchResultHint);

                int count = adapter.getCount();
                ViewUtils.setTextSafe(mSearchResultHint, String.format("搜索结果(%d)", count));

                mSearchEt.requestFocus();
                mSearchEt.requestFocusFromTouch();
            } else {
                // Normal mode restores feedAdapter. Focus is cleared before the field is hidden,
                // and that focus loss triggers the controller's reload.
                vfeedList.setAdapter(feedAdapter);
                feedAdapter.notifyDataSetChanged();
                mSearchEt.clearFocus();
                ViewUtils.hideViews(mSearchEt, mDelBtn, mSearchResultHint);
                ViewUtils.showViews(mSearchBtn, mTitleTv, mPostBtn);
            }

            return this;
        }

        /**
         * Falls back to an empty list when the model has nothing for this category.
         */
        @Override
        public void reloadFeeds() {
            ListWrapper<Feed> lw = feedModel.getClassifiedFeeds(getCategory());
            List<Feed> items = (null != lw && null != lw.getItems()) ? lw.getItems() : new ArrayList<Feed>();
            setFeeds(items);
        }

        /**
         * Returns null when there is no cached wrapper or no last feed.
         */
        @Override
        public String getLastFeedId() {
            ListWrapper<Feed> lw = feedModel.getClassifiedFeeds(getCategory());
            return (null != lw && null != lw.getLastOne()) ? lw.getLastOne().getFeedId() : null;
        }

        /**
         * Rows come from the inherited feeds list, each rendered as a search item that is given
         * the current keyword.
         */
        public class ClassifiedFeedAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return feeds.size();
            }

            @Override
            public Object getItem(int position) {
                return getFeed(position);
            }

            public Feed getFeed(int position) {
                return (Feed) feeds.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the item id, so ids are not stable when the list
                // changes.
                return position;
            }

            /**
             * convertView is handed to Pan's inflate, so a recycled row can be reused instead of
             * inflating a new one.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SearchFeedItemViewBundle vb = Pan.with(getFragment(), SearchFeedItemViewBundle.class)
                        .controlledBy(SearchFeedItemController.class)
                        .inflate(parent, convertView, false);

                vb.setFeed(getFeed(position));
                vb.setKeyword(getKeyword());
                vb.updateView();

                return vb.getRootView();
            }
        }
    }
}
