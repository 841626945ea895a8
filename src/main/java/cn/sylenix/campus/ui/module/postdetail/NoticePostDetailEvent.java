/*
 * Carries its base event's post, comment and reply target plus an unread count. The count stays 0
 * when the given value is zero or negative. The no-argument constructor leaves unreadCount at 0.
 */
package cn.sylenix.campus.ui.module.postdetail;

public class NoticePostDetailEvent extends CommonPostDetailEvent {

    private int unreadCount;

    public NoticePostDetailEvent() {
        super();
    }

    public NoticePostDetailEvent(boolean isPostDetail, String postId, int unreadCount, String commentId, InputCommentViewBundle.ReplyTo replyTo) {
        this.postDetail = isPostDetail;
        this.feedId = postId;
        this.commentId = commentId;
        if (unreadCount > 0) {
            this.unreadCount = unreadCount;
        }
        this.replyTo = replyTo;
    }


    public int getUnreadCount() {
        return unreadCount;
    }


}
