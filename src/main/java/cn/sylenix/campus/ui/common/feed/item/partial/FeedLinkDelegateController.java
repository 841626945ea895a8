package cn.sylenix.campus.ui.common.feed.item.partial;

import android.view.View;

import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * Makes the outer text tappable.
 */
public class FeedLinkDelegateController<T extends FeedLinkDelegate> extends
        FeedContentController<T> {
    @Override
    protected void initView() {
        super.initView();
        bindClickListener();
    }

    protected void bindClickListener() {
        // Only the outer text view gets this listener; taps there go to openFeedDetail.
        ViewUtils.setOnClick(viewModel.vOuterContentTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedDetail();
            }
        });
    }

}
