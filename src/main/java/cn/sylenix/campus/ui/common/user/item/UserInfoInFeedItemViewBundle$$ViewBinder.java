/*
 * Adds the info root view to the bindings inherited from the user item binder and clears it on
 * unbind.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class UserInfoInFeedItemViewBundle$$ViewBinder<T extends UserInfoInFeedItemViewBundle> extends UserItemViewBundle$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.vistor_info_root_view, "field 'vViewInfo'");
    // Assigned without castView because the field is a plain View; the lookup is required.
    target.vViewInfo = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vViewInfo = null;
  }
}
