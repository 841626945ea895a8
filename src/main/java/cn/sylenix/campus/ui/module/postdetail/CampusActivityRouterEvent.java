/*
 * Carries a feed id, a list position, draft content and a reply target; the shorter constructors
 * default to position 0, empty content and a new ReplyTo, while the no-argument constructor leaves
 * every reference null.
 */
package cn.sylenix.campus.ui.module.postdetail;

public class CampusActivityRouterEvent {

  private String feedId;
  private int position;
  private String content;
  private InputCommentViewBundle.ReplyTo replyTo;

  public CampusActivityRouterEvent() {
  }

  public CampusActivityRouterEvent(String feedId) {
    this(feedId, 0, "", new InputCommentViewBundle.ReplyTo());
  }

  public CampusActivityRouterEvent(String feedId, int position) {
    this(feedId, position, "", new InputCommentViewBundle.ReplyTo());
  }

  public CampusActivityRouterEvent(String feedId, int position, String content, InputCommentViewBundle.ReplyTo replyTo) {
    this.feedId = feedId;
    this.content = content;
    // A zero or negative position leaves the field at its default 0, so the stored position is
    // never negative.
    if (position > 0) {
      this.position = position;
    }
    this.replyTo = replyTo;
  }

  public String getFeedId() {
    return feedId;
  }

  public int getPosition() {
    return position;
  }

  public String getContent() {
    return content;
  }

  public InputCommentViewBundle.ReplyTo getReplyTo() {
    return replyTo;
  }
}
