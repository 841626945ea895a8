/*
 * Binds the bundle's pager and tab indicator from its root view by id. A missing view, or one of
 * the wrong type, fails with a message naming the field. unbind clears both fields so the bundle
 * stops holding the views.
 */
package cn.sylenix.campus.ui.module.main;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

// Generated code from Butter Knife. Do not modify!
public class TabViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.main.TabViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'vViewPager'");
    target.vViewPager = finder.castView(view, R.id.pager, "field 'vViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  @Override public void unbind(T target) {
    target.vViewPager = null;
    target.indicator = null;
  }
}
