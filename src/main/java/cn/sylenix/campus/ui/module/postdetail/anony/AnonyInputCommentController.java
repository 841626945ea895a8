/*
 * Builds the reply target for a comment in an anonymous post from the commenter's user id and
 * anonymous name, then passes it with the list position to applyReply.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.module.postdetail.InputCommentController;
import cn.sylenix.campus.ui.module.postdetail.InputCommentViewBundle;

public class AnonyInputCommentController extends InputCommentController implements EventBusActivityController {

    @Override
    public void replyToComment(int position, Comment comment) {
        applyReply(position, new InputCommentViewBundle.ReplyTo(
                comment.getUser().getUserId(),
                comment.getUser().getAnonymousName()));
    }
}
