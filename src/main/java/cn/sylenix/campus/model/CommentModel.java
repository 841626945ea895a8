/*
 * In-memory cache of comments and likes keyed by post id, held in a ConcurrentHashMap. After a
 * change it posts a BaseEvent whose token comes from CommentAction.commentsEventToken(postId).
 * Every method catches exceptions and logs them instead of passing them to the caller.
 */
package cn.sylenix.campus.model;

import android.support.annotation.Nullable;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.event.BaseEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class CommentModel extends BaseModel {

    private Map<String, CommentAction.CommentsAndLikes> commentsById = new ConcurrentHashMap<>();

    @Inject
    public CommentModel() {
    }

    public void putCommentsAndLikes(String postId, CommentAction.CommentsAndLikes commentsAndLikes) {
        try {
            // ConcurrentHashMap rejects null keys and values, so a null postId or value throws
            // here; it is logged and no event is posted.
            commentsById.put(postId, commentsAndLikes);
            post(new BaseEvent(CommentAction.commentsEventToken(postId)));
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    public void addComment(String postId, Comment comment) {
        try {
            // If no entry exists for postId, get returns null and the add throws; the error is
            // logged and no event is posted, so putCommentsAndLikes must come first.
            commentsById.get(postId).comments.add(comment);
            post(new BaseEvent(CommentAction.commentsEventToken(postId)));
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    @Nullable
    public CommentAction.CommentsAndLikes getCommentsAndLikes(String postId) {
        try {
            final CommentAction.CommentsAndLikes commentsAndLikes = commentsById.get(postId);
            if (commentsAndLikes != null) {
                // Returns a clone instead of the cached object; null comes back when the id is
                // absent, is null, or cloning throws.
                return commentsAndLikes.clone();
            }
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
        return null;
    }
}
