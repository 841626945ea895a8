/*
 * Binds the avatar, user-name and visit-time views of a visitor cell by id and nulls them on
 * unbind.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class UserCellViewBundle$$ViewBinder<T extends UserCellViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three lookups are required, so the layout must contain avatar_riv, username and
    // visit_time_tv or binding fails; each view is also cast to its field's type.
    view = finder.findRequiredView(source, R.id.avatar_riv, "field 'mAvatarRiv'");
    target.mAvatarRiv = finder.castView(view, R.id.avatar_riv, "field 'mAvatarRiv'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.username, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.visit_time_tv, "field 'mVisitTimeTv'");
    target.mVisitTimeTv = finder.castView(view, R.id.visit_time_tv, "field 'mVisitTimeTv'");
  }

  @Override public void unbind(T target) {
    target.mAvatarRiv = null;
    target.mUserNameTv = null;
    target.mVisitTimeTv = null;
  }
}
