/*
 * Data holder pairing a comment with the feed it refers to, exposed through plain getters and
 * setters.
 */
package cn.sylenix.campus.entity;

public class CommentNotice implements Entity {

	Comment comment;
	Feed originalFeed;

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public Feed getOriginalFeed() {
		return originalFeed;
	}

	public void setOriginalFeed(Feed originalFeed) {
		this.originalFeed = originalFeed;
	}
}
