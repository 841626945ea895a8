/*
 * Pairs each kind of feed content with the delegate class that draws it and the controller class
 * that handles it, and forFeed picks the pair for a given feed. FeedHobby and FeedOrganize share
 * CommonFeedDelegateController.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.support.annotation.NonNull;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.common.feed.item.partial.CampaignForwardDelegate;
import cn.sylenix.campus.ui.common.feed.item.partial.CampaignForwardDelegateController;
import cn.sylenix.campus.ui.common.feed.item.partial.CommonFeedDelegateController;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedContentDelegate;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedForwardDelegate;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedForwardDelegateController;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedHobbyDelegate;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedLinkDelegate;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedLinkDelegateController;
import cn.sylenix.campus.ui.common.feed.item.partial.FeedOrganizeDelegate;
import cn.sylenix.campus.ui.common.feed.item.partial.NormalFeedContentController;
import cn.sylenix.campus.ui.common.feed.item.partial.NormalFeedContentDelegate;

public enum FeedContentDelegateFactory {
    NormalFeed(NormalFeedContentDelegate.class, NormalFeedContentController.class),

    CampaignForward(CampaignForwardDelegate.class, CampaignForwardDelegateController.class),

    FeedForward(FeedForwardDelegate.class, FeedForwardDelegateController.class),

    FeedHobby(FeedHobbyDelegate.class, CommonFeedDelegateController.class),

    FeedOrganize(FeedOrganizeDelegate.class, CommonFeedDelegateController.class),

    FeedLink(FeedLinkDelegate.class, FeedLinkDelegateController.class)

    ;

    public final Class<? extends FeedContentDelegate> delegateClass;
    public final Class<? extends GeneralController> controllerClass;

    FeedContentDelegateFactory(Class<? extends FeedContentDelegate> delClass,
                               Class<? extends GeneralController> controllerClass) {
        this.delegateClass = delClass;
        this.controllerClass = controllerClass;
    }

    /**
     * Checks run in a fixed order: category 1 wins before any type test, then types 4, 3, 5 and 6,
     * then a post whose content carries a link, and anything left becomes NormalFeed. For example
     * a feed with category 1 and type 3 gets NormalFeed, while category 2 and type 3 gets
     * FeedForward, and a type 0 feed with a linked post gets FeedLink. A null feed throws at
     * getCategory, while a missing post or post content falls through to NormalFeed.
     */
    public static FeedContentDelegateFactory forFeed(@NonNull Feed feed) {
        return feed.getCategory() == 1 ? NormalFeed
                : (feed.getType() == 4 ? CampaignForward
                : (feed.getType() == 3 ? FeedForward
                : (feed.getType() == 5 ? FeedHobby
                : (feed.getType() == 6 ? FeedOrganize
                : (feed.getPost() != null
                && feed.getPost().getPostContent() != null
                && feed.getPost().getPostContent().getLink() != null
                ? FeedLink
                : NormalFeed)))));
    }

}
