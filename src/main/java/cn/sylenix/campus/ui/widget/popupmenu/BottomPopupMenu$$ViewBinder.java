/*
 * Binds the three views of a BottomPopupMenu and makes its outer wrapper and cancel button call
 * dismiss when clicked. Both listeners extend DebouncingOnClickListener, so rapid repeated taps
 * are collapsed into one click.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.sylenix.campus.R;

public class BottomPopupMenu$$ViewBinder<T extends BottomPopupMenu> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_popup_menu_wrapper, "field 'vMenuWrapper' and method 'dismiss'");
    target.vMenuWrapper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismiss();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_popup_menu_content_wrapper, "field 'vContentWrapper'");
    target.vContentWrapper = finder.castView(view, R.id.bottom_popup_menu_content_wrapper, "field 'vContentWrapper'");
    view = finder.findRequiredView(source, R.id.bottom_popup_menu_cancel_btn, "field 'vCancelBtn' and method 'dismiss'");
    target.vCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  /**
   * Clears the fields but leaves the click listeners attached to the views.
   */
  @Override public void unbind(T target) {
    target.vMenuWrapper = null;
    target.vContentWrapper = null;
    target.vCancelBtn = null;
  }
}
