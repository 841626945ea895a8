/*
 * Looks up the required view visitor_lv in the source, casts it and stores it in the bundle's
 * vVisitorLv field; unbind sets that field back to null so the bundle stops holding the view.
 */
package cn.sylenix.campus.ui.module.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class RecentVisitorActivity$RecentVisitorViewBundle$$ViewBinder<T extends RecentVisitorActivity.RecentVisitorViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.visitor_lv, "field 'vVisitorLv'");
    target.vVisitorLv = finder.castView(view, R.id.visitor_lv, "field 'vVisitorLv'");
  }

  @Override public void unbind(T target) {
    target.vVisitorLv = null;
  }
}
