/*
 * Shows a paged list of the feeds one user has sent, with pull to refresh and load more.
 * newInstance stores the user id in the arguments, and onCreateView builds the view bundle with
 * its controller and hands it that id. The controller asks the feed action for the user's feeds
 * under its own token. It passes a null cursor for a refresh and the id of the last shown feed for
 * load more. Matching update events make the bundle read the model's list again, and any feed
 * delete event makes it read the list again and render.
 */
package cn.sylenix.campus.ui.module.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedFragmentController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.common.feed.FeedListViewBundle;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshController;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SentFeedFragment extends PanSupportFragment {
    public static final String USER_ID_ARG = "userId";

    public static SentFeedFragment newInstance(String userId) {
        SentFeedFragment fragment = new SentFeedFragment();
        Bundle data = new Bundle();
        // The literal key matches USER_ID_ARG, which onCreateView reads back.
        data.putString("userId", userId);
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        Bundle data = getArguments();
        // Without arguments there is no user id, so the hosting activity is closed and a null view
        // is returned.
        if (data == null) {
            getActivity().finish();
        } else {
            String userId = data.getString(USER_ID_ARG);
            SentFeedViewBundle b = Pan.with(this, SentFeedViewBundle.class)
                    .controlledBy(SentFeedController.class)
                    .inflate(container, null, false);
            b.setUserId(userId);
            rootView = b.getRootView();
        }
        return rootView;
    }

    public static class SentFeedController<T extends SentFeedViewBundle>
            extends PullRefreshController<T>
            implements AutoRenderedFragmentController, EventBusFragmentController {
        protected EventToken feedUpdateToken = EventToken.of(this, "SentFeedUpdate");

        FeedAction feedAction = App.getApplicationComponent().getFeedAction();
        FeedModel feedModel = App.getApplicationComponent().getFeedModel();

        @Override
        protected void initView() {
            super.initView();

        }

        @Override
        protected void onRefresh() {
            // A null cursor asks for the list from the start.
            feedAction.loadUserFeeds(feedUpdateToken, viewModel.getUserId(), null);
        }

        @Override
        protected void onLoadMore() {
            // Uses the id of the last feed in the current list as the paging cursor; with an empty
            // list this is null, so the request carries the same cursor as a refresh.
            feedAction.loadUserFeeds(feedUpdateToken, viewModel.getUserId(), viewModel.getLastFeedId());
        }


        public void onEventMainThread(BaseNetError e) {
            if (e.matchesToken(feedUpdateToken)) {
                Timber.w("获取用户动态失败");
                // The event's retryable flag picks which completion callback runs, and its silent
                // flag is passed on to that callback.
                if (e.isRetryable()) {
                    onRefreshFinished(e.isSilent());
                } else {
                    onLoadFinished(e.isSilent());
                }
            }
        }

        public void onEventMainThread(FeedModel.UserSentFeedUpdateEvent event) {
            if (event.matchesToken(feedUpdateToken)) {
                Timber.i("获取用户动态成功");
                // The new list is read from the model for this user id, not taken from the event.
                viewModel.setSentFeeds(feedModel.getUserSentFeeds(viewModel.getUserId()));
                if (event.isRetryable()) {
                    onRefreshFinished(event.isSilent());
                } else {
                    onLoadFinished(event.isSilent());
                }
            }
        }

        /**
         * Not filtered by token, so any feed deletion makes autoRender read this user's list from
         * the model, and render then redraws it.
         */
        public void onEventMainThread(FeedModel.FeedDeleteEvent event) {
            viewModel.autoRender();
            viewModel.render();
        }
    }


    @Xml(R.layout.fragment_sent_feeds)
    public static class SentFeedViewBundle extends FeedListViewBundle {
        protected String userId;

        protected ListWrapper<Feed> feeds;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public ListWrapper<Feed> getSentFeeds() {
            return feeds;
        }

        private FeedModel feedModel = App.getApplicationComponent().getFeedModel();

        @Override
        protected void onInit() {
            super.onInit();
            InnerpageTopbarViewBundle bundle = Pan.with(getActivity(), InnerpageTopbarViewBundle.class)
                    .controlledBy(GeneralTopbarController.class)
                    .bindView(getRootView());
            bundle.setTitle("所有动态").apply();
        }

        public void setSentFeeds(ListWrapper<Feed> feeds) {
            this.feeds = feeds;
            // A null wrapper or a null item list becomes an empty list, so the shown feeds are
            // cleared rather than left as they were.
            if (this.feeds != null && this.feeds.getItems() != null) {
                setFeeds(this.feeds.getItems());
            } else {
                setFeeds(new ArrayList<Feed>());
            }
        }

        @Override
        public String getLastFeedId() {
            String id = null;
            // For items [a, b, c] this returns c's feed id; a null wrapper or an empty list gives
            // null.
            if (feeds != null && !CollectionUtil.isNullOrEmpty(feeds.getItems())) {
                List<Feed> feedList = feeds.getItems();
                id = feedList.get(feedList.size() - 1).getFeedId();
            }
            return id;
        }

        @Override
        public void autoRender() {
            // Reloads the bundle from the model's stored list for the current user id.
            setSentFeeds(feedModel.getUserSentFeeds(getUserId()));
        }
    }
}
