/*
 * Binds the single ListView field by id, failing at bind time if the layout lacks it, and clears
 * the field on unbind.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class AnonyCommentListViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.postdetail.anony.AnonyCommentListViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'vListView'");
    target.vListView = finder.castView(view, R.id.list_view, "field 'vListView'");
  }

  @Override
  public void unbind(T target) {
    target.vListView = null;
  }
}
