/*
 * Makes the campaign card clickable. initView attaches a listener to the delegate's wrapper; when
 * the delegate has a feed, a tap builds an activity URL from the original campaign's id and starts
 * WebViewActivity with it.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.WebViewActivity;

import timber.log.Timber;

public class CampaignForwardDelegateController<T extends CampaignForwardDelegate> extends FeedContentController<T> {

    @Override
    protected void initView() {
        super.initView();

        ViewUtils.setOnClick(viewModel.vFeedCampaignOriginalWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getFeed() != null) {
                    openOriginalCampaign();
                }
            }
        });
    }

    /**
     * Opens the original campaign's page in a web view, unless it is missing or deleted.
     */
    protected void openOriginalCampaign() {
        // Any exception on the way is logged through Timber.wtf and swallowed, so a malformed feed
        // ends the tap without rethrowing.
        try {
            Campaign campaign = viewModel.getFeed().getOriginalCampaign();
            // A tap on a missing or deleted campaign does nothing, matching the placeholder the
            // delegate shows.
            if (campaign == null || campaign.isDeleted()) return;

            String id = campaign.getId();

            // An empty or null id also opens nothing.
            if (!TextUtils.isEmpty(id)) {
                viewModel.startActivity(WebViewActivity.createIntent(WebViewActivity.buildActivityUrl(id)));
            }

        } catch (Exception e) {
            Timber.wtf(e, e.getMessage());
        }
    }
}
