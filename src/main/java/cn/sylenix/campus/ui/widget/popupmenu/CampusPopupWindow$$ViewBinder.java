/*
 * Finds the content wrapper in a popup's root view, checks that it is a MenuContentWrapper and
 * stores it in vContentWrapper; CampusPopupWindow's constructor relies on it being set right after
 * binding.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class CampusPopupWindow$$ViewBinder<T extends CampusPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T window, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.popup_menu_content_wrapper, "field 'vContentWrapper'");
    window.vContentWrapper = finder.castView(view, R.id.popup_menu_content_wrapper, "field 'vContentWrapper'");
  }

  @Override public void unbind(T window) {
    window.vContentWrapper = null;
  }
}
