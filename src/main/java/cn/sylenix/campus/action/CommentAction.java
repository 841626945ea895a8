/*
 * Runs comment-related server calls for a feed, copies the results into the shared model caches
 * and reports the outcome as events. loadComments and loadAnonyComments submit background tasks
 * that fetch a CommentsAndLikes payload. They store it in commentModel, refresh the poster in
 * userModel and overwrite the cached feed's post and its comment, like and forward lists.
 * sendComment2 fills in a Comment locally, posts it, and on success appends it to the cached feed
 * and raises its comment count. Each background task ends by posting a success event, an
 * UnAuthEvent, a return-code error or a network error. likeComment instead runs on the caller's
 * thread.
 */
package cn.sylenix.campus.action;

import android.text.TextUtils;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.FeedShow;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.Updater;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.event.global.UnAuthEvent;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.CommentModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.InvalidRcException;
import cn.sylenix.campus.net.UnauthorizedException;
import cn.sylenix.campus.ui.base.Controller;
import cn.sylenix.campus.util.CollectionUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import timber.log.Timber;

@PerApp
public class CommentAction extends Action {

    /**
     * Suffix used to build the per-feed event tag. For feedId "42" the tag is "42comments".
     */
    static final String commentsTag = "comments";

    /**
     * Both load methods use this token for their success event and their two feed-specific error
     * events, so the same feed id always yields the same tag. The controller slot is passed as
     * null.
     */
    public static EventToken commentsEventToken(String feedId) {
        return EventToken.of(null, feedId + commentsTag);
    }

    /**
     * Set in the constructor from the injected RestAdapter. The fields below are injected
     * afterwards by CommentAction_MembersInjector, so they are still null while the constructor
     * runs.
     */
    final CommentService commentService;

    @Inject
    public CommentAction(RestAdapter restAdapter) {
        this.commentService = restAdapter.create(CommentService.class);
    }

    @Inject
    CommentModel commentModel;

    @Inject
    AccountModel accountModel;

    @Inject
    FeedModel feedModel;

    @Inject
    UserModel userModel;

    @Inject
    SyncModel syncModel;

    /**
     * Turns the comment text into the JSON string that sendComment2 stores as the comment's
     * content and sends to the server.
     */
    @Inject
    Gson gson2;

    /**
     * Fetches the comments, likes and forwards for feedId on the executor and returns its Future.
     * The steps run in order: check the response, store the payload in commentModel, update the
     * poster's cached user, then rewrite the cached feed. An exception at any step skips the rest
     * and posts an error event instead of the success event.
     */
    public Future loadComments(final String feedId) {
        return executorManager.submit(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the InvalidRcException handler can attach the
                // response. It is still null if the failure happened before getComments returned.
                HttpResponseWrapper<CommentsAndLikes> resp = null;
                try {
                    resp = commentService.getComments(feedId);
                    // Any exception thrown here ends the task before any model is touched. The
                    // three catch blocks map UnauthorizedException, InvalidRcException and every
                    // other exception to three different events.
                    resp.check();
                    commentModel.putCommentsAndLikes(feedId, resp.data);
                    final CommentsAndLikes data = resp.data;
                    final Feed feed = data.feed;
                    // The user is refreshed only when the feed carries a post with an author. The
                    // cached user is merged through validateInfo rather than replaced.
                    if (feed.getPost() != null && feed.getPost().getUser() != null) {
                        userModel.updateUser(new User(feed.getPost().getUser()), new
                                Updater<User>() {
                                    @Override
                                    public void update(User server, User
                                            cached) {
                                        cached.validateInfo(server);
                                    }
                                });
                    }

                    // The updater copies the server's post over the cached one. It clears and
                    // refills the cached FeedShow lists in place, so anything holding those same
                    // list objects sees the new items.
                    feedModel.updateFeed(feed, new Updater<Feed>() {
                        @Override
                        public void update(Feed from, Feed to) {
                            to.setPost(from.getPost());
                            FeedShow show = to.getFeedShow();

                            // A cached feed without a FeedShow gets one with three empty lists, so
                            // the clear and addAll calls below have lists to work on.
                            if (show == null) {
                                show = new FeedShow();
                                show.comments(new ArrayList<Comment>());
                                show.likes(new ArrayList<TinyUser>());
                                show.forwards(new ArrayList<TinyUser>());
                                to.setFeedShow(show);
                            }

                            show.comments().clear();
                            show.comments().addAll(data.comments);

                            show.likes().clear();
                            show.likes().addAll(data.likes);

                            show.forwards().clear();
                            show.forwards().addAll(data.forwards);
                            // Only this method copies the original feed from the server copy;
                            // loadAnonyComments leaves it as cached.
                            to.setOriginalFeed(from.getOriginalFeed());
                        }
                    });
                    // The success event and the two feed errors use the per-feed token.
                    // UnAuthEvent carries only the exception.
                    postEvent(new BaseEvent(commentsEventToken(feedId)));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(commentsEventToken(feedId), resp));
                } catch (Exception e) {
                    postEvent(new BaseNetError(commentsEventToken(feedId), e));
                }
            }
        });
    }

    /**
     * Follows the same flow as loadComments, but against the anonymous-comment endpoint. There are
     * two differences: hot comments are merged into the comment list before the feed is updated,
     * and the original feed is not copied onto the cached feed.
     */
    public Future loadAnonyComments(final String feedId) {
        return executorManager.submit(new Runnable() {
            @Override
            public void run() {
                HttpResponseWrapper<CommentsAndLikes> resp = null;
                try {
                    resp = commentService.getAnonyComments(feedId);
                    resp.check();
                    commentModel.putCommentsAndLikes(feedId, resp.data);
                    final CommentsAndLikes data = resp.data;
                    final Feed feed = data.feed;
                    if (feed.getPost() != null && feed.getPost().getUser() != null) {
                        userModel.updateUser(new User(feed.getPost().getUser()), new
                                Updater<User>() {
                                    @Override
                                    public void update(User server, User
                                            cached) {
                                        cached.validateInfo(server);
                                    }
                                });
                    }

                    // This runs after resp.data was passed to putCommentsAndLikes and mutates that
                    // same object: nulls are removed and hotComment is replaced with a new list.
                    data.mergeHotObjects();
                    feedModel.updateFeed(feed, new Updater<Feed>() {
                        @Override
                        public void update(Feed from, Feed to) {
                            to.setPost(from.getPost());
                            FeedShow show = to.getFeedShow();

                            if (show == null) {
                                show = new FeedShow();
                                show.comments(new ArrayList<Comment>());
                                show.likes(new ArrayList<TinyUser>());
                                show.forwards(new ArrayList<TinyUser>());
                                to.setFeedShow(show);
                            }

                            show.comments().clear();
                            show.comments().addAll(data.comments);

                            show.likes().clear();
                            show.likes().addAll(data.likes);

                            show.forwards().clear();
                            show.forwards().addAll(data.forwards);
                        }
                    });
                    postEvent(new BaseEvent(commentsEventToken(feedId)));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(commentsEventToken(feedId), resp));
                } catch (Exception e) {
                    postEvent(new BaseNetError(commentsEventToken(feedId), e));
                }
            }
        });
    }

    /**
     * Tag that every sendComment2 event pairs with the calling controller.
     */
    public static final String sendCommentTag = "sendc";

    /**
     * Fills in the caller's Comment on the calling thread: author, reply target, JSON-wrapped
     * content and a server-time timestamp. The request then runs on the executor, and the method
     * returns its Future. That same Comment object is the one added to commentModel and the cached
     * feed on success.
     */
    public Future sendComment2(final String feedId, String content, final String replyToId, String replyToName,
                    final Controller controller, final Comment comment) {
        comment.setUser(accountModel.getUser());
        comment.setReplyToId(replyToId);
        comment.setReplyToName(replyToName);
        // The text is wrapped in a PostContent and serialized. This JSON string is both the local
        // content and the value sent in the request's content field.
        comment.setContent(gson2.toJson(new Post.PostContent(content)));
        // The timestamp comes from syncModel's server time rather than the device clock.
        comment.setCreatedAt(syncModel.getServerTime());
        return executorManager.submit(new Runnable() {
            @Override
            public void run() {
                HttpResponseWrapper<Void> resp = null;
                try {
                    resp = commentService.sendComment(accountModel.getUserId(),
                            feedId, replyToId, comment.getContent());
                    resp.check();
                    commentModel.addComment(feedId, comment);
                    // The caches are updated locally instead of being refetched: the comment is
                    // appended to the feed found by id, and its count is raised.
                    final Feed feed = feedModel.findFeedById(feedId);
                    feedModel.updateFeed(feed, new Updater<Feed>() {
                        @Override
                        public void update(Feed from, Feed to) {
                            Post post = to.getPost();
                            // The count is incremented locally, for example from 4 to 5; the
                            // server's value is not reread.
                            post.setCommentCount(post.getCommentCount() + 1);
                            FeedShow show = to.getFeedShow();
                            // A missing FeedShow gets new comments and likes lists here; its
                            // forwards list is not set on this path.
                            if (show == null) {
                                show = new FeedShow();
                                show.comments(new ArrayList<Comment>());
                                show.likes(new ArrayList<TinyUser>());
                                to.setFeedShow(show);
                            }
                            show.comments().add(comment);
                        }
                    });
                    // The success event is built from the controller and tag directly, while both
                    // errors wrap the same pair with EventToken.of.
                    postEvent(new BaseEvent(controller, sendCommentTag));
                } catch (UnauthorizedException e) {
                    postEvent(new UnAuthEvent(e));
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(EventToken.of(controller, sendCommentTag), resp));
                } catch (Exception e) {
                    postEvent(new BaseNetError(EventToken.of(controller, sendCommentTag), e));
                }
            }
        });
    }

    /**
     * Blocks the calling thread on the request. An unauthorized response goes to
     * handleUnauthorized instead of being thrown; any other failure from the call or from check
     * propagates to the caller.
     */
    public void likeComment(final String commentId) throws Exception {
        try {
            commentService.doLike(accountModel.getUserId(), commentId).check();
        } catch (UnauthorizedException e) {
            handleUnauthorized(e);
        }
    }

    /**
     * Payload returned by both comment endpoints. Every list field starts as an empty ArrayList,
     * so it is non-null unless deserialization replaces it.
     */
    public static class CommentsAndLikes implements Entity {
        public Feed feed;
        public List<Comment> hotComment = new ArrayList<>();
        public List<TinyUser> likes = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        public List<TinyUser> forwards = new ArrayList<>();


        /**
         * Removes one null from hotComment, comments and forwards; List.remove(Object) drops only
         * the first match, and likes is left alone. It then maps each hot comment to the entry in
         * comments with the same commentId, so both lists share those objects. A hot comment with
         * no match is logged as an error and kept as it is. The lookup is a linear scan, so the
         * cost grows with the hot count times the comment count.
         */
        public void mergeHotObjects() {
            hotComment.remove(null);
            comments.remove(null);
            forwards.remove(null);
            hotComment = CollectionUtil.map(hotComment, new CollectionUtil
                    .Mapper<Comment, Comment>() {
                @Override
                public Comment map(Comment element) {
                    for (int i = 0; i < comments.size(); i++) {
                        if (TextUtils.equals(element.getCommentId(), comments
                                .get(i).getCommentId())) {
                            return comments.get(i);
                        }
                    }
                    Timber.e("热门评论不存在于评论中 %s", element.getContent());
                    return element;
                }
            });
        }

        /**
         * Only the four lists are copied; feed is not, so it is null in the copy.
         */
        @Override
        public CommentsAndLikes clone() {
            final CommentsAndLikes copy = new CommentsAndLikes();
            copy.likes.addAll(likes); // 浅clone
            copy.comments.addAll(comments);
            copy.hotComment.addAll(hotComment);
            copy.forwards.addAll(forwards);
            return copy;
        }
    }

    /**
     * Retrofit endpoints that return their wrapper directly instead of taking a Callback, so each
     * call blocks. The load and send methods therefore run them on executorManager, and every
     * caller invokes check on the result.
     */
    public interface CommentService {
		@GET("/feed/getComment")
		HttpResponseWrapper<CommentsAndLikes> getComments(@Query("feedId") String feedId);

		@GET("/feed/getAnonymousComment")
		HttpResponseWrapper<CommentsAndLikes> getAnonyComments(@Query("feedId") String feedId);

		@FormUrlEncoded
		@POST("/feed/comment")
		HttpResponseWrapper<Void> sendComment(
                        @Field("userId") String userId,
                        @Field("feedId") String feedId,
                        @Field("replyToId") String replyToId,
                        @Field("content") String content);

        @FormUrlEncoded
        @POST("/comment/doLikes")
        HttpResponseWrapper<Void> doLike(@Field("userId") String userId, @Field("commentId")
        String commentId);
    }

}
