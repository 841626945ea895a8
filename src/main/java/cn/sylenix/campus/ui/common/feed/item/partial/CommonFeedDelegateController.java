/*
 * Applies FeedContentController's text click handling and routing to FeedForwardDelegate views.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

public class CommonFeedDelegateController<T extends FeedForwardDelegate> extends FeedContentController<T> {
}
