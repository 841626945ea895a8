/*
 * Binds a BottomPopupWindow: the parent binder fills the content wrapper, then the cancel button
 * and the fake outer area are both wired to dismiss the window.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.sylenix.campus.R;

public class BottomPopupWindow$$ViewBinder<T extends BottomPopupWindow>
    extends CampusPopupWindow$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T window, Object source) {
    super.bind(finder, window, source);
    View view;
    view = finder.findRequiredView(source, R.id.bottom_popup_menu_cancel_btn, "method 'dismiss'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // first one, so a quick double tap calls dismiss once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        window.dismiss(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_popup_menu_fake_outer, "method 'dismiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        window.dismiss(
        );
      }
    });
  }

  @Override public void unbind(T window) {
    super.unbind(window);
  }
}
