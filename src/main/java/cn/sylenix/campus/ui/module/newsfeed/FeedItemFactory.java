/*
 * Maps a feed to the view bundle and controller classes used to draw it in a list, and converts
 * between these kinds and integer indices such as adapter view types. The index is the enum
 * ordinal, so indexFor and fromIndex agree only while the constants keep their order.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.common.feed.item.AnonymousItemController;
import cn.sylenix.campus.ui.common.feed.item.AnonymousItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedPostItemController;
import cn.sylenix.campus.ui.common.feed.item.FeedPostViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedVisitorsController;
import cn.sylenix.campus.ui.common.feed.item.FeedVisitorsViewBundle;
import cn.sylenix.campus.ui.common.feed.item.RealtimePostItemController;
import cn.sylenix.campus.ui.common.feed.item.RealtimePostItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.SecondHandPostItemController;
import cn.sylenix.campus.ui.common.feed.item.partial.RealTimeRelationController;
import cn.sylenix.campus.ui.common.feed.item.partial.RealTimeRelationViewBundle;
import cn.sylenix.campus.ui.common.feed.item.secondhand.SecondHandViewBundle;

/**
 * Feed 列表项结构工厂
 */
public enum FeedItemFactory {
    /**
     * BaseFeed has no controller class; it is the fallback for null feeds and unlisted types.
     */
    BaseFeed(FeedItemViewBundle.class, null),
    CommentAndLikesPostItem(RealtimePostItemViewBundle.class, RealtimePostItemController.class),
    PostItem(FeedPostViewBundle.class, FeedPostItemController.class),
    RelationItem(RealTimeRelationViewBundle.class, RealTimeRelationController.class),
    AnonyItem(AnonymousItemViewBundle.class, AnonymousItemController.class),
    SecondHand(SecondHandViewBundle.class, SecondHandPostItemController.class),
    Vistors(FeedVisitorsViewBundle.class, FeedVisitorsController.class);

    public Class<? extends FeedItemViewBundle> viewBundleClass;
    public Class<? extends GeneralController> controllerClass;

    FeedItemFactory(Class<? extends FeedItemViewBundle> viewBundleClass,
                    Class<? extends GeneralController> controllerClass) {
        this.viewBundleClass = viewBundleClass;
        this.controllerClass = controllerClass;
    }

    /**
     * 获取序号
     */
    public int getIndex() {
        return this.ordinal();
    }

    /**
     * 获取特定 Feed 对象的类型
     */
    public static int indexFor(Feed feed, boolean hasSuperPost) {
        return forFeed(feed, hasSuperPost).ordinal();
    }

    /**
     * 从序号获取类型
     */
    public static FeedItemFactory fromIndex(int index) {
        // The index must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
        return FeedItemFactory.values()[index];
    }

    /**
     * 从 Feed 对象获取类型
     */
    public static FeedItemFactory forFeed(Feed feed, boolean hasSuperPost) {
        if (feed == null) {
            return BaseFeed;
        }

        // A type-0 feed that is not anonymous and has no second-hand data gives
        // CommentAndLikesPostItem (index 1) when hasSuperPost is true, and PostItem (index 2)
        // otherwise. Type 2 is unlisted and gives BaseFeed (index 0).
        switch (feed.getType()) {
            case 0:
                // Anonymity is checked first, so an anonymous feed with second-hand data still
                // becomes AnonyItem.
                return feed.isAnonymous() ? AnonyItem :
                        (feed.getSecondHand() != null ? SecondHand : (hasSuperPost ? CommentAndLikesPostItem : PostItem));
            case 1:
                return RelationItem;
            case 3:
            case 4:
            case 5:
            case 6:
                return hasSuperPost ? CommentAndLikesPostItem : PostItem;
            case 7: //访客
                return Vistors;
            default:
                return BaseFeed;
        }
    }
}
