/*
 * Replies to a comment address it by the commenter's user id and anonymous alias rather than a
 * real name.
 */
package cn.sylenix.campus.ui.module.postdetail;

import cn.sylenix.campus.entity.Comment;

public class AnonyInputCommentController extends InputCommentController {

    @Override
    public void replyToComment(int position, Comment comment) {
        applyReply(position, new InputCommentViewBundle.ReplyTo(comment.getUser().getUserId(),
                comment.getUser().getAnonymousName()));

    }

}
