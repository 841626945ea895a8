/*
 * Second-hand variant of the classified feed list; it only swaps in an adapter whose rows all use
 * the second-hand item type.
 */
package cn.sylenix.campus.ui.module.connection.secondhand;

import android.widget.BaseAdapter;

import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedListViewBundle;
import cn.sylenix.campus.ui.module.newsfeed.FeedItemFactory;

public class SecondHandFeedListViewBundle extends ClassifiedFeedListViewBundle {
    @Override
    protected BaseAdapter createAdapter() {
        return new SecondHandFeedAdapter();
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    protected class SecondHandFeedAdapter extends FeedAdapter {
        @Override public int getItemViewType(int position) {
            // Returns the same type for every position, whatever the feed.
            return FeedItemFactory.SecondHand.getIndex();
        }
    }
}
