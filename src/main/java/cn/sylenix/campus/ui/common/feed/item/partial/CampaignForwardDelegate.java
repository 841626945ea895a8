/*
 * Renders a feed item that forwards a campaign: the forwarding post's own text plus a card for the
 * original campaign with its poster, introduction and title. render delegates to bindContent,
 * which shows the card only when the feed and its post exist, fills it through
 * bindOriginalCampaign, and hands the post content to renderContent for vFeedPostContentTv, the
 * view createTextPainter wraps. Views come from the @Bind ids before rendering. mTitleGravity
 * keeps the title's layout gravity so that a view reused after the centered placeholder can be put
 * back.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.utils.textview.FeedTextPainter;
import cn.sylenix.campus.util.ImageUrlUtils;
import cn.sylenix.campus.util.StringUtil;

@Xml(R.layout.piece_campaign_forward_content)
public class CampaignForwardDelegate extends FeedContentDelegate {

    @Bind(R.id.feed_campaign_original_post_text)
    TextView vFeedCampaignOriginalPostText;
    @Bind(R.id.feed_campaign_original_post_image)
    ImageView vFeedCampaignOriginalPostImage;
    @Bind(R.id.feed_campaign_original_post_image_count)
    TextView vFeedCampaignOriginalPostImageCount;
    @Bind(R.id.feed_campaign_original_post_area)
    RelativeLayout vFeedCampaignOriginalPostImageArea;
    @Bind(R.id.feed_campaign_original_wrapper)
    LinearLayout vFeedCampaignOriginalWrapper;
    @Bind(R.id.feed_post_content_tv)
    TextView vFeedPostContentTv;
    @Bind(R.id.feed_campaign_original_post_content)
    TextView vFeedCampaignOriginalContentTv;

    /**
     * Null until the first bindOriginalCampaign call, then fixed at the title's gravity as first
     * read.
     */
    private Integer mTitleGravity;

    @Override
    public ViewModel render() {
        return bindContent();
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @NonNull
    @Override
    protected FeedTextPainter createTextPainter() {
        return new FeedTextPainter(vFeedPostContentTv);
    }

    /**
     * Only narrows the return type so calls chain, as in setFeed(feed).render().
     */
    @Override
    public CampaignForwardDelegate setFeed(Feed feed) {
        super.setFeed(feed);
        return this;
    }

    public CampaignForwardDelegate bindContent() {
        // Both checks matter because bindOriginalCampaign and renderContent dereference the feed
        // and its post without checking again.
        if (getFeed() != null && getFeed().getPost() != null) {
            ViewUtils.showViews(vFeedCampaignOriginalWrapper);
            bindOriginalCampaign();
            renderContent(getFeed().getPost().getPostContent(), vFeedPostContentTv);
        } else {
            // Only the wrapper is hidden; the other views keep whatever an earlier bind left in
            // them.
            ViewUtils.hideViews(vFeedCampaignOriginalWrapper);
        }
        return this;
    }

    protected void bindOriginalCampaign() {
        Campaign campaign = getFeed().getOriginalCampaign();
        // Read once, before any branch changes it; reading it later could capture the CENTER
        // gravity set for a deleted campaign and leave live campaigns centered.
        if (mTitleGravity == null) {
            mTitleGravity = vFeedCampaignOriginalPostText.getGravity();
        }

        // A missing or deleted campaign takes the placeholder branch below.
        if (campaign != null && !campaign.isDeleted()) {
            ViewUtils.showViews(vFeedCampaignOriginalPostImageArea);

            String posterUrl = campaign.getPoster();

            if (TextUtils.isEmpty(posterUrl)) {
                ViewUtils.hideViews(vFeedCampaignOriginalPostImage);
            } else {
                ViewUtils.showViews(vFeedCampaignOriginalPostImage);
                // The count view is hidden only when a poster exists; with an empty poster URL it
                // keeps its previous visibility.
                ViewUtils.hideViews(vFeedCampaignOriginalPostImageCount);

                // Picasso loads the middle-size variant of the poster URL produced by
                // ImageUrlUtils.toMiddleUrl.
                App.getApplicationComponent().getPicasso()
                        .load(ImageUrlUtils.toMiddleUrl(posterUrl))
                        .into(vFeedCampaignOriginalPostImage);
            }

            String content = campaign.getIntroduction();

            if (TextUtils.isEmpty(content)) {
                ViewUtils.hideViews(vFeedCampaignOriginalContentTv);
            } else {
                ViewUtils.showViews(vFeedCampaignOriginalContentTv);
                ViewUtils.setTextSafe(vFeedCampaignOriginalContentTv, content);
            }

            String title = campaign.getTitle();
            // nullToEmpty turns a null title into an empty string, so the title view is cleared
            // rather than keeping an earlier item's text.
            ViewUtils.setTextSafe(vFeedCampaignOriginalPostText, StringUtil.nullToEmpty(title));

            // Colour and gravity are reset on every bind because the placeholder branch changes
            // both and the view may be reused for a live campaign.
            ViewUtils.setTextColor(vFeedCampaignOriginalPostText, R.color.shit_black, false);
            vFeedCampaignOriginalPostText.setGravity(mTitleGravity);
        } else {
            // Fixed notice text in R.color.shit_middle_gray, centered, with the image area hidden.
            ViewUtils.setTextSafe(vFeedCampaignOriginalPostText, "抱歉，该活动已下线>_<");
            ViewUtils.setTextColor(vFeedCampaignOriginalPostText, R.color.shit_middle_gray, false);
            ViewUtils.setGravityFlags(vFeedCampaignOriginalPostText, Gravity.CENTER);
            ViewUtils.hideViews(vFeedCampaignOriginalPostImageArea);
        }
    }
}
