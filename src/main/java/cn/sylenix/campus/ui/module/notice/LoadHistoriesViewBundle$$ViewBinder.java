/*
 * Butter Knife binder for LoadHistoriesViewBundle. bind looks up the required divider view, which
 * throws if the id is absent, and stores it in vDivider. unbind sets it back to null.
 */
package cn.sylenix.campus.ui.module.notice;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class LoadHistoriesViewBundle$$ViewBinder<T extends LoadHistoriesViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.vDivider = finder.findRequiredView(source, R.id.divider, "field 'vDivider'");
  }

  @Override public void unbind(T target) {
    target.vDivider = null;
  }
}
