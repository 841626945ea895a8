/*
 * Binds a user item's avatar, name, info and relation views by id and nulls all four on unbind.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class UserItemViewBundle$$ViewBinder<T extends UserItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Avatar, name and info views are required, so a layout missing any of them fails binding.
    view = finder.findRequiredView(source, R.id.item_friend_avatar_riv, "field 'avatarRiv'");
    target.avatarRiv = finder.castView(view, R.id.item_friend_avatar_riv, "field 'avatarRiv'");
    view = finder.findRequiredView(source, R.id.item_friend_username_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.item_friend_username_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.item_friend_info_tv, "field 'userInfoTv'");
    target.userInfoTv = finder.castView(view, R.id.item_friend_info_tv, "field 'userInfoTv'");
    // The relation label is optional: a layout without it still binds and leaves friendRelationTv
    // null, which UserItemViewBundle.bindRelation checks before writing.
    view = finder.findOptionalView(source, R.id.item_friend_releation_tv, null);
    target.friendRelationTv = finder.castView(view, R.id.item_friend_releation_tv, "field 'friendRelationTv'");
  }

  @Override public void unbind(T target) {
    target.avatarRiv = null;
    target.userNameTv = null;
    target.userInfoTv = null;
    target.friendRelationTv = null;
  }
}
