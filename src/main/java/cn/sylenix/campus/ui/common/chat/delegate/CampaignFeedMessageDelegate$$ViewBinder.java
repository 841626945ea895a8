/*
 * Binds the campaign message's wrapper, image and text views into the delegate's fields and nulls
 * them on unbind. Each view is looked up by id through findRequiredView and then cast to the field
 * type. The binder implements ViewBinder directly, so no superclass binder binds or clears any
 * other fields.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class CampaignFeedMessageDelegate$$ViewBinder<T extends CampaignFeedMessageDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_wrapper, "field 'vContentWrapper'");
    target.vContentWrapper = finder.castView(view, R.id.content_wrapper, "field 'vContentWrapper'");
    view = finder.findRequiredView(source, R.id.campaign_img, "field 'vCampaignImg'");
    target.vCampaignImg = finder.castView(view, R.id.campaign_img, "field 'vCampaignImg'");
    view = finder.findRequiredView(source, R.id.campaign_text, "field 'vCampaignText'");
    target.vCampaignText = finder.castView(view, R.id.campaign_text, "field 'vCampaignText'");
  }

  @Override public void unbind(T target) {
    target.vContentWrapper = null;
    target.vCampaignImg = null;
    target.vCampaignText = null;
  }
}
