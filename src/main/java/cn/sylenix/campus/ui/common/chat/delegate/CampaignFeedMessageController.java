/*
 * Makes a shared campaign clickable: tapping the content wrapper opens a web page activity at a
 * url built from the campaign id.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.view.View;

import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.WebViewActivity;

public class CampaignFeedMessageController<T extends CampaignFeedMessageDelegate>
        extends AbstractFeedMessageDelegateController<T> {

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vContentWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The campaign is read at click time, so it reflects whatever feed the delegate
                // holds when tapped; a missing or deleted campaign ignores the tap.
                Campaign campaign = viewModel.getCampaign();
                if (campaign != null && !campaign.isDeleted()) {
                    String url = WebViewActivity.buildActivityUrl(campaign.getId());
                    getActivity().startActivity(WebViewActivity.createIntent(url));
                }
            }
        });
    }
}
