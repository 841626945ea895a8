/*
 * Runs feed operations for the campus app: loading realtime, anonymous and per-user feed pages,
 * toggling likes, deleting posts, and forwarding posts or campaigns. Each one is a Runnable handed
 * to the Action base class's task submission, so every call returns a Future at once and reports
 * its result through FeedModel updates or posted events. Each task calls a FeedService method and
 * its check(). On success it either hands the page to FeedModel or edits cached Feed, FeedShow and
 * CommentsAndLikes objects before posting an event. An UnauthorizedException goes to
 * handleUnauthorized, except in toggleLike, which posts an UnAuthEvent itself; any other failure
 * becomes an error event carrying the caller's token. The service and model fields are assigned by
 * FeedAction_MembersInjector after construction, so no task may run before injection.
 */
package cn.sylenix.campus.action;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.FeedShow;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.global.UnAuthEvent;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.net.InvalidRcException;
import cn.sylenix.campus.net.UnauthorizedException;
import cn.sylenix.campus.net.http.services.FeedService;

import java.util.concurrent.Future;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class FeedAction extends Action {

    public static final String ETL_TAG = "ETL";

    /**
     * Assigned by FeedAction_MembersInjector after the constructor returns, like the three models
     * below, so none of them can be used from the constructor.
     */
    @Inject
    FeedService feedService;
    @Inject
    AccountModel accountModel;
    @Inject
    FeedModel feedModel;
    @Inject
    CommentModel commentModel;

	/**
	 * The constructor only logs the new instance; dependencies arrive afterwards through member
	 * injection.
	 */
	@Inject
    public FeedAction() {
        Timber.d("DEBUG init FeedAction %s", this);
    }

	///////////////////////////////////////////////////////////////////////////
	// TokenKey
	///////////////////////////////////////////////////////////////////////////
    public interface TokenKey {
        String REALTIME_FEED_KEY = "GetRealtimeFeed";
        String DELETE_FEED_KEY = "DeleteFeed";
    }

	///////////////////////////////////////////////////////////////////////////
	// Event
	///////////////////////////////////////////////////////////////////////////

    public static class NetError extends BaseNetError {
        /**
         * Network-failure event for the feed loads; isFirstPage is true when the failed request
         * carried no paging cursor, and the last base-class flag is always passed as false.
         */
        public NetError(EventToken token, Throwable e, boolean isFirstPage) {
            super(token, e, isFirstPage, false);
        }
    }

    public static class RcError extends BaseRcError {
        /**
         * Carries the whole response wrapper so listeners can read its rc, with the same
         * first-page flag as NetError.
         */
        public RcError(EventToken token, HttpResponseWrapper<?> wrapper, boolean isFirstPage) {
            super(token, wrapper, isFirstPage, false);
        }
    }

    /**
     * Plain holder for the id of a feed whose like failed; unlike the other events it has no token
     * and no BaseEvent parent.
     */
    public static class LikeFailEvent{
        public String feedId;
        public LikeFailEvent(String feedId) {
            this.feedId = feedId;
        }
    }

    /**
     * Posted after a forward or cancel succeeds, for both posts and campaigns; isForward is true
     * for a forward and false for a cancel.
     */
    public static class ForwardEvent  extends BaseEvent {
        public String feedId;
        public boolean isForward;
        public ForwardEvent(EventToken eventToken, String feedId, boolean isForward) {
            super(eventToken);
            this.feedId = feedId;
            this.isForward = isForward;
        }
    }

    /**
     * Failure counterpart of ForwardEvent with the same flag meaning, posted for any non-auth
     * exception.
     */
    public static class ForwardFailEvent extends BaseError {
        public String feedId;
        public boolean isForward;

        public ForwardFailEvent(EventToken eventToken, String feedId, boolean isForward) {
            super(eventToken);
            this.feedId = feedId;
            this.isForward = isForward;
        }
    }



	///////////////////////////////////////////////////////////////////////////
	// Actions
	///////////////////////////////////////////////////////////////////////////


	public Future toggleLike(final String feedId, final EventToken token, final boolean isForward) {
		// Submitted through submitTaskWithoutName rather than submitTask. The success path posts a
		// bare BaseEvent with the caller's token and leaves the cached feed untouched; only the
		// failure path edits it.
		return  submitTaskWithoutName(new Runnable() {
			@Override
			public void run() {
				try {
					feedService.toggleLike(accountModel.getUserId(), feedId).check();
					BaseEvent event = new BaseEvent(token);
					postEvent(event);

				} catch (UnauthorizedException e) {
					// Auth failures post UnAuthEvent directly and skip the rollback below, so the
					// cached like state is left as it was.
					postEvent(new UnAuthEvent(e));
				} catch (Exception e) {
					// roll the local like state back
					Feed feed = feedModel.findFeedById(feedId);
					// The current user is the entry added to or removed from the feed's like list
					// during rollback.
					User user = accountModel.getUser();
					if (feed != null) {
						Post post = feed.getPost();
						FeedShow feedShow = feed.getFeedShowNonNull();
						// toggleLike flips the post's own liked flag; the count and the user list
						// are then adjusted by hand according to isForward.
						post.toggleLike();
						// With isForward true the rollback re-adds the like: a count of 5 becomes
						// 6, and the user is appended only if absent, so repeated failures add no
						// duplicate. Otherwise the user is removed and 5 becomes 4, with no floor
						// at zero.
						if (isForward) {
							post.setLikesCount(post.getLikesCount() + 1);
							if (!feedShow.likes().contains(user)) {
								feedShow.likes().add(user);
							}
						} else {
							feedShow.likes().remove(user);
							post.setLikesCount(post.getLikesCount() - 1);
						}
					}
					// Posted whether or not a cached feed was found to roll back.
					BaseNetError event = new BaseNetError(token, e);
					postEvent(event);
				}
			}
		});
	}

    /**
     * feedId is the paging cursor: null asks for the first page, and that fact is passed to
     * updateRealtimeFeeds and to the error events as isFirstPage. On success nothing is posted
     * here; FeedModel receives the page together with the caller's token.
     */
    public Future<?> loadRealtimeFeed(@Nullable final EventToken token, @Nullable final String feedId) {

        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponseWrapper<ListWrapper<Feed>> wrapper = feedService.realTimeFeed(accountModel.getUserId(), accountModel.getSchool(), feedId).check();
                    ListWrapper<Feed> data = wrapper.data;
                    feedModel.updateRealtimeFeeds(token, data, feedId == null);
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    Timber.e(e, "rc: %d", e.getResponse().rc);
                    RcError rcError = new RcError(token, e.getResponse(), feedId == null);
                    postEvent(rcError);
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                    NetError error = new NetError(token, e, feedId == null);
                    postEvent(error);
                }
            }
        });
    }

    /**
     * Follows the same flow as loadRealtimeFeed for the anonymous feed, with two differences. The
     * first page is judged by TextUtils.isEmpty, so an empty string also counts as a first-page
     * request. There is also no RcError branch: only NetError is posted for non-auth failures.
     */
    public Future loadAnonymousFeed(@Nullable final EventToken token, @Nullable final String feedId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wrapper returned by anonyFeed is checked on the next line before its
                    // data is read.
                    HttpResponseWrapper<ListWrapper<Feed>> wrapper = feedService.anonyFeed(accountModel.getUserId(), accountModel.getSchool(), feedId);
                    wrapper.check();
                    ListWrapper<Feed> data = wrapper.data;
                    feedModel.updateAnonyFeeds(token, data, TextUtils.isEmpty(feedId));
                    Timber.d("匿名新鲜事数量 %s", data.getItems().size());
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                    NetError error = new NetError(token, e, TextUtils.isEmpty(feedId));
                    postEvent(error);
                }
            }
        });

    }

    /**
     * lastUserId is the cursor for this user's posts, and null means the first page. userId
     * selects whose posts to load, while accountModel's id identifies the caller.
     */
    public Future<?> loadUserFeeds(@Nullable final EventToken token, final String userId, final String lastUserId) {
        return submitTaskWithoutName(new Runnable() {
            @Override
            public void run() {
                Timber.d("获取用户发过的帖子, userId: %s, lastUserId: %s", userId, lastUserId);

                try {
                    HttpResponseWrapper<ListWrapper<Feed>> response = feedService.getMyFeeds(accountModel.getUserId(), userId, lastUserId).check();
                    feedModel.updateUserSentFeeds(token, userId, response.data, lastUserId == null);
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    // The four-argument form passes the first-page flag and false, matching the
                    // shape NetError uses for the feed loads.
                    BaseNetError event = new BaseNetError(token, e, lastUserId == null, false);
                    postEvent(event);
                }
            }
        });
    }

    public Future<?> deleteFeed(@Nullable final EventToken token, final String feedId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                String userId = accountModel.getUserId();
                Timber.d("删除用户发过的帖子, userId: %s, feedId: %s", userId, feedId);
                try {
                    // The server deletion comes first; the cached feed is removed and
                    // FeedDeleteEvent posted only after check() passes, so a failed delete leaves
                    // the cache intact.
                    feedService.delFeed(userId, feedId).check();
                    feedModel.removeFeedById(feedId);
                    postEvent(new FeedModel.FeedDeleteEvent(token, feedId));
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    BaseNetError event = new BaseNetError(token, e);
                    postEvent(event);
                }
            }
        });
    }

    /**
     * On success, cached state is updated in two places: the Feed in FeedModel and the
     * CommentsAndLikes entry in CommentModel. Each is edited only if it is already cached; a
     * missing entry is skipped, not created.
     */
    public Future<?> forwardFeed(@Nullable final EventToken token, final String feedId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                String userId = accountModel.getUserId();
                // The current user is read before the request, so the same object goes into both
                // forward lists.
                User user = accountModel.getUser();
                Timber.d("扩散帖子, userId: %s, feedId: %s", userId, feedId);

                try {
                    feedService.forwardFeed(userId, feedId).check();
                    // update the cached feed and the cached forward list
                    Feed feed = feedModel.findFeedById(feedId);
                    if (feed != null && feed.getPost() != null) {
                        Post post = feed.getPost();
                        post.setIsForward(1);
                        // The count floors at zero, so a negative stored count such as -3 becomes
                        // 0 instead of -2.
                        post.setForwardCount(Math.max(post.getForwardCount() + 1, 0));
                        FeedShow feedShow = feed.getFeedShow();
                        if (feedShow != null) {
                            // Prepends the user to the feed's forward list, while the
                            // CommentsAndLikes list below appends at the end.
                            feedShow.forwards().add(0, user);
                        }
                        feedModel.addFeed(feed);
                    }
                    CommentAction.CommentsAndLikes commentsAndLikes = commentModel.getCommentsAndLikes(feedId);
                    if (commentsAndLikes != null && commentsAndLikes.forwards != null) {
                        commentsAndLikes.forwards.add(user);
                        // The mutated entry is stored back so CommentModel holds the changed
                        // forward list.
                        commentModel.putCommentsAndLikes(feedId, commentsAndLikes);
                    }

                    postEvent(new ForwardEvent(token, feedId, true));

                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    // Any non-auth failure posts ForwardFailEvent, including one thrown by the
                    // cache updates after a successful server call.
                    ForwardFailEvent event = new ForwardFailEvent(token, feedId, true);
                    postEvent(event);
                }
            }
        });
    }

    /**
     * Mirror of forwardFeed: clears isForward, decrements the count with a zero floor (0 stays 0,
     * since max(-1, 0) is 0), and removes the user from both cached forward lists.
     */
    public Future<?> cancelForward(@Nullable final EventToken token, final String feedId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                String userId = accountModel.getUserId();
                User user = accountModel.getUser();
                Timber.d("取消扩散帖子, userId: %s, feedId: %s", userId, feedId);

                try {
                    feedService.cancelForward(userId, feedId).check();

                    Feed feed = feedModel.findFeedById(feedId);
                    if (feed != null && feed.getPost() != null) {
                        Post post = feed.getPost();
                        post.setIsForward(0);
                        post.setForwardCount(Math.max(post.getForwardCount() - 1, 0));
                        FeedShow feedShow = feed.getFeedShow();
                        if (feedShow != null) {
                            feedShow.forwards().remove(user);
                        }
                        feedModel.addFeed(feed);
                    }
                    CommentAction.CommentsAndLikes commentsAndLikes = commentModel.getCommentsAndLikes(feedId);
                    if (commentsAndLikes != null && commentsAndLikes.forwards != null) {
                        commentsAndLikes.forwards.remove(user);
                        commentModel.putCommentsAndLikes(feedId, commentsAndLikes);
                    }

                    postEvent(new ForwardEvent(token, feedId, false));

                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    ForwardFailEvent event = new ForwardFailEvent(token, feedId, false);
                    postEvent(event);
                }
            }
        });
    }

    /**
     * Campaign forwards only call the server and post the event; no cached feed or forward list is
     * edited.
     */
    public Future<?> forwardCampaign(@Nullable final EventToken token, final String feedId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                String userId = accountModel.getUserId();
                Timber.d("扩散活动: userId %s, activityId %s", userId, feedId);
                try {
                    feedService.forwardCampaign(userId, feedId).check();
                    postEvent(new ForwardEvent(token, feedId, true));
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    ForwardFailEvent event = new ForwardFailEvent(token, feedId, true);
                    postEvent(event);
                }
            }
        });
    }

    /**
     * Cancel counterpart of forwardCampaign with the same no-cache behaviour, posting isForward
     * false on both success and failure.
     */
    public Future<?> cancelForwardCampaign(@Nullable final EventToken token, final String feedId) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                String userId = accountModel.getUserId();
                Timber.d("取消扩散活动: userId %s, activityId: %s", userId, feedId);
                try {
                    feedService.cancelForwardCampaign(userId, feedId).check();
                    postEvent(new ForwardEvent(token, feedId, false));
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (Exception e) {
                    ForwardFailEvent event = new ForwardFailEvent(token, feedId, false);
                    postEvent(event);
                }
            }
        });
    }

}
