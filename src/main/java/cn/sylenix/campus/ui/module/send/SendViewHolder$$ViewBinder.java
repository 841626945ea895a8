/*
 * Binds the twelve view fields of a SendViewHolder to views found in a source by resource id, and
 * clears them again. bind looks up each id with findRequiredView, so a missing view raises an
 * error quoting the field description. It then casts the view to the field's declared type. unbind
 * nulls every field so the holder stops referencing the views.
 */
package cn.sylenix.campus.ui.module.send;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.widget.AutoHeightLayout;
import cn.sylenix.campus.ui.widget.EmojiPanel;

/**
 * The generic bound lets the same binder serve subclasses such as SecondHandSendViewHolder.
 */
public class SendViewHolder$$ViewBinder<T extends SendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds one view and then assigns one
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_name, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.auto_height, "field 'autoHeightLayout'");
    target.autoHeightLayout = finder.castView(view, R.id.auto_height, "field 'autoHeightLayout'");
    view = finder.findRequiredView(source, R.id.scroll_wrapper, "field 'scrollWrapper'");
    target.scrollWrapper = finder.castView(view, R.id.scroll_wrapper, "field 'scrollWrapper'");
    view = finder.findRequiredView(source, R.id.tv_text_length, "field 'textLength'");
    target.textLength = finder.castView(view, R.id.tv_text_length, "field 'textLength'");
    view = finder.findRequiredView(source, R.id.et_post_text, "field 'postEditText'");
    target.postEditText = finder.castView(view, R.id.et_post_text, "field 'postEditText'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    // backBtn is declared as a plain View, so it is assigned without a cast, as is imagesPanel
    // below.
    target.backBtn = view;
    view = finder.findRequiredView(source, R.id.send_btn, "field 'send'");
    target.send = finder.castView(view, R.id.send_btn, "field 'send'");
    view = finder.findRequiredView(source, R.id.image_btn, "field 'imageBtn'");
    target.imageBtn = finder.castView(view, R.id.image_btn, "field 'imageBtn'");
    view = finder.findRequiredView(source, R.id.emotion_btn, "field 'mEmotionBtn'");
    target.mEmotionBtn = finder.castView(view, R.id.emotion_btn, "field 'mEmotionBtn'");
    view = finder.findRequiredView(source, R.id.images_panel, "field 'imagesPanel'");
    target.imagesPanel = view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.activity_send_emoji_panel, "field 'mEmojiPanel'");
    target.mEmojiPanel = finder.castView(view, R.id.activity_send_emoji_panel, "field 'mEmojiPanel'");
  }

  /**
   * Nulls the same twelve fields bind set; any code touching them after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.autoHeightLayout = null;
    target.scrollWrapper = null;
    target.textLength = null;
    target.postEditText = null;
    target.backBtn = null;
    target.send = null;
    target.imageBtn = null;
    target.mEmotionBtn = null;
    target.imagesPanel = null;
    target.gridView = null;
    target.mEmojiPanel = null;
  }
}
