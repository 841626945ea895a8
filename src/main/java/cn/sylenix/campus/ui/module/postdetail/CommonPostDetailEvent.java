/*
 * Request to open a post detail, carrying the feed id, an optional comment id and reply target,
 * and whether the normal or the anonymous detail is wanted.
 */
package cn.sylenix.campus.ui.module.postdetail;

public class CommonPostDetailEvent {

  protected boolean postDetail;
  protected boolean anony;
  protected String feedId;
  protected String commentId;
  protected InputCommentViewBundle.ReplyTo replyTo;


  public CommonPostDetailEvent() {}

  public CommonPostDetailEvent(String feedId) {
    // Defaults to the normal detail with an empty comment id and a new ReplyTo.
    this(true, feedId,"",new InputCommentViewBundle.ReplyTo());
  }

  public CommonPostDetailEvent(boolean postDetail, String feedId) {
    this(postDetail, feedId,"",new InputCommentViewBundle.ReplyTo());
  }
  public CommonPostDetailEvent(boolean postDetail, String feedId, String commentId, InputCommentViewBundle.ReplyTo replyTo) {
    this.postDetail = postDetail;
    // Here anony is always the inverse of postDetail; the no-argument constructor leaves both
    // false.
    this.anony = !postDetail;
    this.feedId = feedId;
    this.commentId = commentId;
    this.replyTo = replyTo;
  }

  public String getFeedId() {
    return feedId;
  }

  public String getCommentId() {
    return commentId;
  }

  public InputCommentViewBundle.ReplyTo getReplyTo() {
    return replyTo;
  }

  public boolean isPostDetail() {
    return postDetail;
  }

  public boolean isAnony() {
    return anony;
  }
}
