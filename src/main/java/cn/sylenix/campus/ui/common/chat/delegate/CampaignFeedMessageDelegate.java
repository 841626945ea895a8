/*
 * Renders a shared campaign inside a chat message, using the feed's original campaign. render
 * hides the wrapper when there is no campaign, shows a centered gray notice when the campaign is
 * deleted, and otherwise shows the poster and title. The text view's layout colors and gravity are
 * saved on the first render, so a later normal render can undo the styling applied for the deleted
 * state.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import timber.log.Timber;

@Xml(R.layout.piece_message_campaign_feed)
public class CampaignFeedMessageDelegate extends AbstractFeedMessageDelegate {
    @Bind(R.id.content_wrapper)
    LinearLayout vContentWrapper;
    @Bind(R.id.campaign_img)
    ImageView vCampaignImg;
    @Bind(R.id.campaign_text)
    TextView vCampaignText;

    /**
     * Null means the defaults are not captured yet; this field alone also guards mDefaultGravity.
     */
    private ColorStateList mDefaultTextColors;
    private int mDefaultGravity;

    protected Campaign getCampaign() {
        Campaign campaign = null;
        // Any exception, such as a null feed, yields a null campaign, and render then hides the
        // wrapper.
        try {
            campaign = getFeed().getOriginalCampaign();
        } catch (Exception e) {
            Timber.wtf(e, e.getMessage());
        }
        return campaign;
    }

    public CampaignFeedMessageDelegate render() {
        Campaign campaign = getCampaign();
        // Captured only once, before any styling, so the gray centered deleted style is never
        // recorded as the default.
        if (mDefaultTextColors == null) {
            mDefaultTextColors = vCampaignText.getTextColors();
            mDefaultGravity = vCampaignText.getGravity();
        }
        if (campaign == null) {
            ViewUtils.hideViews(vContentWrapper);
        } else {
            ViewUtils.showViews(vContentWrapper);
            if (campaign.isDeleted()) {
                //活动已删除
                showDeletedState();
            } else {
                // The image is shown again here because showDeletedState hides it.
                ViewUtils.showViews(vCampaignImg);
                vCampaignText.setGravity(mDefaultGravity);
                vCampaignText.setTextColor(mDefaultTextColors);
                showPoster(campaign.getPoster());
                showTitle(campaign.getTitle());
            }
        }

        return this;
    }

    protected void showDeletedState() {
        ViewUtils.hideViews(vCampaignImg);
        ViewUtils.showViews(vCampaignText);
        ViewUtils.setTextSafe(vCampaignText, "抱歉，该活动已删除>_<");
        ViewUtils.setGravityFlags(vCampaignText, Gravity.CENTER);
        ViewUtils.setTextColorRes(vCampaignText, R.color.shit_middle_gray);
    }

    protected void showTitle(String title) {
        ViewUtils.setTextSafe(vCampaignText, title);
    }

    /**
     * The same placeholder appears while loading and on failure; fit with centerCrop fills the
     * image view.
     */
    protected void showPoster(String posterUrl) {
        App.getApplicationComponent()
                .getPicasso()
                .load(posterUrl)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .fit()
                .centerCrop()
                .into(vCampaignImg);
    }
}
