package cn.sylenix.campus.entity;

/**
 * Pairs the forwarding user with the forwarded feed; both start null.
 */
public class ForwardNotice implements Entity {

	Feed originalFeed;
	TinyUser user;

	public Feed getOriginalFeed() {
		return originalFeed;
	}

	public void setOriginalFeed(Feed originalFeed) {
		this.originalFeed = originalFeed;
	}

	public TinyUser getUser() {
		return user;
	}

	public void setUser(TinyUser user) {
		this.user = user;
	}

}
