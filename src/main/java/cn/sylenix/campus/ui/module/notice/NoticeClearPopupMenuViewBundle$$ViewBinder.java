/*
 * Butter Knife binder for NoticeClearPopupMenuViewBundle. bind finds the required clear-notice
 * view, which throws if the id is absent, casts it to the field's TextView type and stores it in
 * vClearNotice. unbind sets the field back to null.
 */
package cn.sylenix.campus.ui.module.notice;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class NoticeClearPopupMenuViewBundle$$ViewBinder<T extends NoticeClearPopupMenuViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.vClearNotice = finder.castView(finder.findRequiredView(source, R.id.popup_menu_clear_notice, "field 'vClearNotice'"), R.id.popup_menu_clear_notice, "field 'vClearNotice'");
  }

  @Override public void unbind(T target) {
    target.vClearNotice = null;
  }
}
