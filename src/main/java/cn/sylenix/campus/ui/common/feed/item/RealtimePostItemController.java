/*
 * Controls realtime post items using FeedPostItemController's setup unchanged.
 */
package cn.sylenix.campus.ui.common.feed.item;

public class RealtimePostItemController<T extends RealtimePostItemViewBundle> extends FeedPostItemController<T> {

    @Override
    protected void initView() {
        super.initView();
    }
}
