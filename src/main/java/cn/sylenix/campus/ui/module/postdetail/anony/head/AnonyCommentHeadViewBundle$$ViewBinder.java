/*
 * Looks up the head bundle's count label and bold divider by id in the given source, with both
 * views required, and clears both fields on unbind so the bundle keeps no view references.
 */
package cn.sylenix.campus.ui.module.postdetail.anony.head;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class AnonyCommentHeadViewBundle$$ViewBinder<T extends AnonyCommentHeadViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.vCommentCount = finder.castView((View) finder.findRequiredView(source, R.id.anony_comments_count_tv, "field 'vCommentCount'"), R.id.anony_comments_count_tv, "field 'vCommentCount'");
    target.vBoldDivider = (View) finder.findRequiredView(source, R.id.bold_divider, "field 'vBoldDivider'");
  }

  @Override
  public void unbind(T target) {
    target.vCommentCount = null;
    target.vBoldDivider = null;
  }
}
