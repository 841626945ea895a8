/*
 * Connects the send screen's layout views to the fields of a SendViewModel. bind looks up each
 * view by its resource id inside source through the finder, casts it to the field's declared type
 * and stores it on the target. unbind sets the same nine fields back to null. bind must run before
 * any target method touches these fields.
 */
package cn.sylenix.campus.ui.module.send;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class SendViewModel$$ViewBinder<T extends cn.sylenix.campus.ui.module.send.SendViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, reporting the quoted field name, so a layout
    // missing any of these views stops binding here rather than leaving a null field behind.
    view = finder.findRequiredView(source, R.id.auto_height, "field 'autoHeightLayout'");
    target.autoHeightLayout = finder.castView(view, R.id.auto_height, "field 'autoHeightLayout'");
    view = finder.findRequiredView(source, R.id.scroll_wrapper, "field 'scrollWrapper'");
    target.scrollWrapper = finder.castView(view, R.id.scroll_wrapper, "field 'scrollWrapper'");
    view = finder.findRequiredView(source, R.id.et_post_text, "field 'postEditText'");
    target.postEditText = finder.castView(view, R.id.et_post_text, "field 'postEditText'");
    view = finder.findRequiredView(source, R.id.link_btn, "field 'linkBtn'");
    target.linkBtn = finder.castView(view, R.id.link_btn, "field 'linkBtn'");
    view = finder.findRequiredView(source, R.id.image_btn, "field 'imageBtn'");
    target.imageBtn = finder.castView(view, R.id.image_btn, "field 'imageBtn'");
    view = finder.findRequiredView(source, R.id.emotion_btn, "field 'mEmotionBtn'");
    target.mEmotionBtn = finder.castView(view, R.id.emotion_btn, "field 'mEmotionBtn'");
    view = finder.findRequiredView(source, R.id.images_panel, "field 'imagesPanel'");
    // imagesPanel is declared as a plain View, so it is stored without a cast.
    target.imagesPanel = view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.activity_send_emoji_panel, "field 'mEmojiPanel'");
    target.mEmojiPanel = finder.castView(view, R.id.activity_send_emoji_panel, "field 'mEmojiPanel'");
  }

  @Override public void unbind(T target) {
    target.autoHeightLayout = null;
    target.scrollWrapper = null;
    target.postEditText = null;
    target.linkBtn = null;
    target.imageBtn = null;
    target.mEmotionBtn = null;
    target.imagesPanel = null;
    target.gridView = null;
    target.mEmojiPanel = null;
  }
}
