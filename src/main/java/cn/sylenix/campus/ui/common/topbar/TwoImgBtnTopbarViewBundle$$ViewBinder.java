/*
 * Binds the second image button on top of the views the parent binder handles, and releases it on
 * unbind.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class TwoImgBtnTopbarViewBundle$$ViewBinder<T extends TwoImgBtnTopbarViewBundle> extends GeneralTopbarViewBundle$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Required lookup, so a layout without top_bar_img_btn_2 makes binding fail.
    view = finder.findRequiredView(source, R.id.top_bar_img_btn_2, "field 'vImgBtnTwo'");
    target.vImgBtnTwo = finder.castView(view, R.id.top_bar_img_btn_2, "field 'vImgBtnTwo'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vImgBtnTwo = null;
  }
}
