/*
 * A like notice that can merge several likes on one feed. repeats counts the merged notices, and
 * the other users' names and notice ids are kept in two lists marked OnlyDB.
 */
package cn.sylenix.campus.entity;

import cn.sylenix.campus.util.OnlyDB;

import java.util.ArrayList;
import java.util.List;

public class LikeNotice implements Entity {

    /**
     * A {@link LikeNotice} may stand for more than one notice.
     */
    @OnlyDB
    int repeats = 1;

	Feed originalFeed;
	TinyUser user;

    @OnlyDB
    List<String> otherLikeUsers = new ArrayList<>();
    @OnlyDB
    List<String> otherLikeNoticeIds = new ArrayList<>();

    /**
     * This changes only the counter. The two lists are filled separately through addLikeUsers and
     * addLikeNoticeIds.
     */
    public void incrementRepeats() {
        repeats++;
    }

	public TinyUser getUser() {
		return user;
	}

	public void setUser(TinyUser user) {
		this.user = user;
	}

	public Feed getOriginalFeed() {
		return originalFeed;
	}

	public void setOriginalFeed(Feed originalFeed) {
		this.originalFeed = originalFeed;
	}

    public int getRepeats() {
        return repeats;
    }

    public void setRepeats(int repeats) {
        this.repeats = repeats;
    }

    public List<String> getOtherLikeUsers() {
        return otherLikeUsers;
    }

    /**
     * Builds a new list with the primary user's name first, followed by the other names; it
     * dereferences getUser(), so user must be set. Example: user A with others [B, C] gives [A, B,
     * C].
     */
    public List<String> getLikeUsers() {
        List<String> allLikeUsers = new ArrayList<>();
        allLikeUsers.add(getUser().getUserNameNonNull());
        allLikeUsers.addAll(otherLikeUsers);
        return allLikeUsers;
    }

    public void addLikeUsers(String userName) {
        this.otherLikeUsers.add(userName);
    }

    public void addLikeNoticeIds(String likeNoticeId) {
        this.otherLikeNoticeIds.add(likeNoticeId);
    }

    public List<String> getOtherLikeNoticeIds() {
        return otherLikeNoticeIds;
    }
}
