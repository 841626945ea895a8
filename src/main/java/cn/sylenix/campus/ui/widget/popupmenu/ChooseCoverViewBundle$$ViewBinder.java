/*
 * Attaches the four cover-chooser views from the inflated layout to ChooseCoverViewBundle's fields
 * through Butter Knife's Finder. findRequiredView fails when an id is absent, so the layout must
 * contain all four ids. The three option views are cast to their declared TextView type, while the
 * divider stays a plain View. unbind nulls every field again, and after that the bundle must not
 * touch them.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

// Generated code from Butter Knife. Do not modify!
public class ChooseCoverViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.widget.popupmenu.ChooseCoverViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_cover_take_photo, "field 'vChooseCoverTakePhoto'");
    target.vChooseCoverTakePhoto = finder.castView(view, R.id.choose_cover_take_photo, "field 'vChooseCoverTakePhoto'");
    view = finder.findRequiredView(source, R.id.choose_cover_from_gallery, "field 'vChooseCoverFromGallery'");
    target.vChooseCoverFromGallery = finder.castView(view, R.id.choose_cover_from_gallery, "field 'vChooseCoverFromGallery'");
    view = finder.findRequiredView(source, R.id.divider, "field 'vDivider'");
    target.vDivider = view;
    view = finder.findRequiredView(source, R.id.choose_cover_default, "field 'vChooseCoverDefault'");
    target.vChooseCoverDefault = finder.castView(view, R.id.choose_cover_default, "field 'vChooseCoverDefault'");
  }

  @Override public void unbind(T target) {
    target.vChooseCoverTakePhoto = null;
    target.vChooseCoverFromGallery = null;
    target.vDivider = null;
    target.vChooseCoverDefault = null;
  }
}
