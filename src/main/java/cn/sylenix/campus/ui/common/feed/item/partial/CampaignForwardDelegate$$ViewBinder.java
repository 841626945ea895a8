/*
 * Wires the seven view fields of a CampaignForwardDelegate to views found in its layout, and
 * clears them again. bind looks up each id through the Finder in the given source, casts the view
 * to the field's declared type and assigns it to the target. unbind nulls the same seven fields,
 * so the target stops holding those views. bind has to run before the delegate reads any of these
 * fields, and after unbind they stay null until bound again.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class CampaignForwardDelegate$$ViewBinder<T extends CampaignForwardDelegate> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field in its message, when the id is absent
        // from source, so every id listed here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.feed_campaign_original_post_text, "field 'vFeedCampaignOriginalPostText'");
        target.vFeedCampaignOriginalPostText = finder.castView(view, R.id.feed_campaign_original_post_text, "field 'vFeedCampaignOriginalPostText'");
        view = finder.findRequiredView(source, R.id.feed_campaign_original_post_image, "field 'vFeedCampaignOriginalPostImage'");
        target.vFeedCampaignOriginalPostImage = finder.castView(view, R.id.feed_campaign_original_post_image, "field 'vFeedCampaignOriginalPostImage'");
        view = finder.findRequiredView(source, R.id.feed_campaign_original_post_image_count, "field 'vFeedCampaignOriginalPostImageCount'");
        target.vFeedCampaignOriginalPostImageCount = finder.castView(view, R.id.feed_campaign_original_post_image_count, "field 'vFeedCampaignOriginalPostImageCount'");
        // The field name does not follow the id here: feed_campaign_original_post_area fills
        // vFeedCampaignOriginalPostImageArea, so renaming either side means editing both the
        // binder and the @Bind on the delegate.
        view = finder.findRequiredView(source, R.id.feed_campaign_original_post_area, "field 'vFeedCampaignOriginalPostImageArea'");
        target.vFeedCampaignOriginalPostImageArea = finder.castView(view, R.id.feed_campaign_original_post_area, "field 'vFeedCampaignOriginalPostImageArea'");
        view = finder.findRequiredView(source, R.id.feed_campaign_original_wrapper, "field 'vFeedCampaignOriginalWrapper'");
        target.vFeedCampaignOriginalWrapper = finder.castView(view, R.id.feed_campaign_original_wrapper, "field 'vFeedCampaignOriginalWrapper'");
        view = finder.findRequiredView(source, R.id.feed_post_content_tv, "field 'vFeedPostContentTv'");
        target.vFeedPostContentTv = finder.castView(view, R.id.feed_post_content_tv, "field 'vFeedPostContentTv'");
        // Same mismatch: feed_campaign_original_post_content feeds vFeedCampaignOriginalContentTv.
        view = finder.findRequiredView(source, R.id.feed_campaign_original_post_content, "field 'vFeedCampaignOriginalContentTv'");
        target.vFeedCampaignOriginalContentTv = finder.castView(view, R.id.feed_campaign_original_post_content, "field 'vFeedCampaignOriginalContentTv'");
    }

    @Override public void unbind(T target) {
        // Nulls exactly the fields set in bind, in the same order; a new bound field needs a line
        // in both methods.
        target.vFeedCampaignOriginalPostText = null;
        target.vFeedCampaignOriginalPostImage = null;
        target.vFeedCampaignOriginalPostImageCount = null;
        target.vFeedCampaignOriginalPostImageArea = null;
        target.vFeedCampaignOriginalWrapper = null;
        target.vFeedPostContentTv = null;
        target.vFeedCampaignOriginalContentTv = null;
    }
}
