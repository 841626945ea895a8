/*
 * Runs user, post and combined searches on background tasks. The three public methods differ only
 * in the type code they pass to search and whether they send an offset. search calls the service
 * with the user's id and school and merges each returned feed into FeedModel through feedEach. It
 * then posts a SearchResultEvent under the caller's token, or an UnAuthEvent or BaseNetError when
 * the request fails.
 */
package cn.sylenix.campus.action;

import android.support.annotation.Nullable;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.SearchResult;
import cn.sylenix.campus.entity.Updater;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.global.UnAuthEvent;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.UnauthorizedException;
import cn.sylenix.campus.net.http.services.SearchService;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.concurrent.Future;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class SearchAction extends Action {

    @Inject
    SearchService searchService;
    @Inject
    AccountModel accountModel;
    @Inject
    FeedModel feedModel;
    @Inject
    UserModel userModel;


    public static final String SEARCH_USER = "searchUser";
    public static final String SEARCH_POST = "searchPost";
    public static final String SEARCH_ALL = "searchAll";

    @Inject
    public SearchAction() {
    }

    /**
     * Skips null feeds and feeds without an id. For the rest it calls updateFeed with an updater
     * that gives the incoming feed the post of the stored one, so a merged result keeps the post
     * FeedModel already held.
     */
    CollectionUtil.Each<Feed> feedEach = new CollectionUtil.Each<Feed>() {
        @Override
        public void accept(@Nullable final Feed feed) {
            if (feed == null) {
                return;
            }
            if (feed.getFeedId() == null) {
                return;
            }
            feedModel.updateFeed(feed, new Updater<Feed>() {
                @Override
                public void update(Feed oldValue, Feed newValue) {
                    newValue.setPost(oldValue.getPost());
                }
            });
        }
    };


    // 搜索类型 1: 用户, 2: 帖子, 0: 用户和帖子
    public Future<?> searchUsers(@Nullable EventToken token, String keyword) {
        Timber.d("搜索用户 , keyword: %s", keyword);
        // A user search passes a null offset, so it has no paging parameter.
        return search(token, keyword, 1, null);
    }


    public Future<?> searchPosts(@Nullable EventToken token, String keyword, Integer offset) {
        Timber.d("搜索帖子 , keyword: %s", keyword);
        return search(token, keyword, 2, offset);

    }


    public Future<?> searchUsersAndPosts(@Nullable EventToken token, String keyword, Integer offset) {
        Timber.d("搜索用户和帖子 , keyword: %s", keyword);
        return search(token, keyword, 0, offset);
    }


    /**
     * The token may be null and is passed unchanged into the result or error event. Feeds are
     * merged into FeedModel before the event is posted, so a subscriber reading the model sees the
     * updated feeds.
     */
    protected Future<?> search(@Nullable final EventToken token, final String keyword, final int type, final Integer offset) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponseWrapper<SearchResult> wrapper = searchService.search(
                            accountModel.getUserId(),
                            keyword,
                            type,
                            offset,
                            accountModel.getSchool()
                    ).check();

                    SearchResult result = wrapper.data;
                    CollectionUtil.each(result.getFeeds(), feedEach);
                    postEvent(new SearchResultEvent(token, keyword, result));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (Exception e) {
                    // Any other failure, including one thrown by check(), is reported as a
                    // BaseNetError under the caller's token and is not logged here.
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }


    /**
     * Carries the keyword that produced the result along with the result, letting a subscriber
     * match the result to the query it sent.
     */
    public static class SearchResultEvent extends BaseEvent {
        private String keyword;
        private SearchResult result;

        public SearchResultEvent(EventToken token, String keyword, SearchResult result) {
            super(token);
            this.keyword = keyword;
            this.result = result;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public SearchResult getResult() {
            return result;
        }

        public void setResult(SearchResult result) {
            this.result = result;
        }
    }
}
