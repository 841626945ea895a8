/*
 * Binds the view under hobbies_wrapper to the delegate's vContentWrapper field and nulls it on
 * unbind; findRequiredView fails during binding if that view is missing.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class HobbyFeedMessageDelegate$$ViewBinder<T extends HobbyFeedMessageDelegate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hobbies_wrapper, "field 'vContentWrapper'");
    target.vContentWrapper = finder.castView(view, R.id.hobbies_wrapper, "field 'vContentWrapper'");
  }

  @Override public void unbind(T target) {
    target.vContentWrapper = null;
  }
}
