/*
 * Data model for one feed item. It has optional post, event, relation, campaign, second-hand price
 * and repost parts, plus display lists in FeedShow and visit data in Visitors. Several flags are
 * stored as ints: isDelete, isAnonymous and isStandBy compare the stored values against constants
 * in the nested interfaces. A locally created feed is marked isLocal and counts as fake until its
 * status reaches STATUS_2. Equality and hashing use only feedId.
 */
package cn.sylenix.campus.entity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.App;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feed implements Entity {
    /**
     * Gson reads the JSON key originalActivity into this field.
     */
    @SerializedName("originalActivity")
    Campaign originalCampaign;
    Profile profile;
    /**
     * The id defaults to an empty string, so two freshly created Feeds compare equal under equals.
     */
    String feedId="";
    Relation relation = null;
    EventFeed event = null;
    Post post = null;
    double zValue;
    long createdAt = 0;
    int offset;
    int type;
    int deleted = 0;
    int timeOrder;
    int anonymous;
    int category;
    int standBy;
    int status = 0;

    /**
     * Gson reads the JSON key goodsPrice into the second-hand price part, which may be null.
     */
    @SerializedName("goodsPrice")
    @Nullable
    SecondHand secondHand;

    Feed originalFeed;

    FeedShow feedShow;
    Visitors visits;
    boolean isLocal = false;

    public Feed.Visitors getVisits() {
        return visits;
    }

    public void setVisits(Feed.Visitors visits) {
        this.visits = visits;
    }

    /**
     * This is an inner class, not a static one, so each Visitors object keeps a reference to an
     * enclosing Feed.
     */
    public class Visitors implements Entity {
        User user;
        List<User> visitUsers;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public List<User> getVisitUsers() {
            return visitUsers;
        }

        public void setVisitUsers(List<User> visitUsers) {
            this.visitUsers = visitUsers;
        }
    }


    public Feed() {

    }

    /**
     * Builds a new post feed: the type is set to TYPE_0 and createdAt to the current server time
     * from the app's sync model. This constructor therefore needs the application component to be
     * available.
     */
    public Feed(Post post) {
        this.post = post;
        setType(Type.TYPE_0);
        createdAt = App.getApplicationComponent().getSyncModel().getServerTime();
    }

    public Campaign getOriginalCampaign() {
        return originalCampaign;
    }

    public void setOriginalCampaign(Campaign originalCampaign) {
        this.originalCampaign = originalCampaign;
    }

    public Feed getOriginalFeed() {
        return originalFeed;
    }

    public void setOriginalFeed(Feed originalFeed) {
        this.originalFeed = originalFeed;
    }

    public Profile getProfile() {
        return profile;
    }

    public interface FeedStatus {
        int STATUS_0 = 0;
        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A feed is fake only while it is local and not yet at STATUS_2. A feed whose isLocal is false
     * is never fake.
     */
    public boolean isFake() {
        return isLocal() && status != FeedStatus.STATUS_2;
    }

    /**
     * Returns false for a null, fake, deleted or post-less feed. Otherwise the feed must be
     * anonymous, be in category 1 or 2, or be of type TYPE_4. Example: a non-anonymous feed with
     * category 0 and type 0 returns false.
     */
    public static boolean canShareToCampus(Feed feed) {
        if (feed == null || feed.isFake() || feed.isDelete() || feed.getPost() == null) {
            return false;
        }
        return feed.isAnonymous() || feed.getCategory() == Category.CATEGORY_2
                || feed.getCategory() == Category.CATEGORY_1
                || feed.getType() == Type.TYPE_4;
    }


    /**
     * Creates a placeholder feed. Every field keeps its default except isLocal, so isFake stays
     * true until the status is set to STATUS_2.
     */
    public static Feed getLocalFeed() {
        Feed feed = new Feed();
        feed.setIsLocal(true);
        return feed;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Nullable
    public SecondHand getSecondHand() {
        return secondHand;
    }

    public void setSecondHand(@Nullable SecondHand secondHand) {
        this.secondHand = secondHand;
    }

    public boolean isDelete() {
        // Only the DELETED value counts; any other int, including unknown codes, reads as not
        // deleted.
        return deleted == DeleteStatus.DELETED;
    }

    public void setDelete(int deleted) {
        this.deleted = deleted;
    }

    public FeedShow getFeedShow() {
        return feedShow;
    }

    public void setFeedShow(FeedShow feedShow) {
        this.feedShow = feedShow;
    }

    /**
     * On the first call this creates and stores an empty FeedShow. Later calls return that same
     * object, and the field is no longer null.
     */
    public FeedShow getFeedShowNonNull() {
        if (feedShow == null) {
            feedShow = new FeedShow();
        }
        return feedShow;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isStandBy() {
        // Only the exact value 1 means stand-by.
        return standBy == 1;
    }

    public void setStandBy(int standBy) {
        this.standBy = standBy;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public EventFeed getEvent() {
        return event;
    }

    public void setEvent(EventFeed event) {
        this.event = event;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAnonymous() {
        // Only ANONYMOUS_ON reads as anonymous, and setIsAnonymous always writes one of the two
        // constants.
        return anonymous == AnonymousStatus.ANONYMOUS_ON;
    }

    public void setIsAnonymous(boolean isAnonymous) {
        this.anonymous = isAnonymous ? AnonymousStatus.ANONYMOUS_ON : AnonymousStatus.ANONYMOUS_OFF;
    }

    /**
     * Static nested price holder whose constructor stores the two prices in different fields
     * depending on sellType.
     */
    public static class SecondHand implements Entity {

        int sellType;

        @SerializedName("presentPrice")
        @Nullable
        Float price;
        @SerializedName("primePrice")
        @Nullable
        Float originalPrice;

        @Nullable
        Float minPrice;
        @Nullable
        Float maxPrice;

        // when buying, price and originalPrice hold the min and max price
        public SecondHand(int sellType, @Nullable Float price, @Nullable Float originalPrice) {
            this.sellType = sellType;
            // A sellType of 0 means selling. Any other value stores the pair as minPrice and
            // maxPrice and leaves price and originalPrice null. Example: new SecondHand(1, 10f,
            // 20f) sets minPrice to 10 and maxPrice to 20.
            if (isSelling()) {
                this.price = price;
                this.originalPrice = originalPrice;
            } else {
                minPrice = price;
                maxPrice = originalPrice;
            }
        }

        public boolean isSelling() {
            return sellType == 0;
        }

        @Nullable
        public Float getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(@Nullable Float originalPrice) {
            this.originalPrice = originalPrice;
        }

        @Nullable
        public Float getPrice() {
            return price;
        }

        public void setPrice(@Nullable Float price) {
            this.price = price;
        }

        @Nullable
        public Float getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(@Nullable Float maxPrice) {
            this.maxPrice = maxPrice;
        }

        @Nullable
        public Float getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(@Nullable Float minPrice) {
            this.minPrice = minPrice;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A call with the same reference returns true at once. Because the classes must match
        // exactly, a subclass instance never equals a plain Feed.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Feed feed = (Feed) obj;
        // Only feedId is compared, and TextUtils.equals treats two null ids as equal. hashCode
        // matches this by giving a null id the hash 0.
        return TextUtils.equals(this.feedId, feed.feedId);
    }


    @Override
    public int hashCode() {
        return feedId != null ? feedId.hashCode() : 0;
    }


    public double getzValue() {
        return zValue;
    }

    public void setzValue(double zValue) {
        this.zValue = zValue;
    }

    public int getTimeOrder() {
        return timeOrder;
    }

    public void setTimeOrder(int timeOrder) {
        this.timeOrder = timeOrder;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public interface Type {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        // 二手
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
    }

    public interface Category {
        int CATEGORY_0 = 0;
        int CATEGORY_1 = 1;
        int CATEGORY_2 = 2;
    }

    public interface AnonymousStatus {
        int ANONYMOUS_OFF = 0;
        int ANONYMOUS_ON = 1;
    }

    public interface DeleteStatus {
        int NOT_DELETED = 0;
        int DELETED = 1;
    }
}
