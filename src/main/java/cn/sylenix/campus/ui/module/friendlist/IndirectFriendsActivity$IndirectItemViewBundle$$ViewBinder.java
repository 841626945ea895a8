/*
 * Wires the views of one indirect-friend list row into an
 * IndirectFriendsActivity.IndirectItemViewBundle, and clears them again. bind looks up each view
 * by id in the given source and stores it in the matching field. unbind nulls the same eight
 * fields, so the target no longer holds the views.
 */
package cn.sylenix.campus.ui.module.friendlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class IndirectFriendsActivity$IndirectItemViewBundle$$ViewBinder<T extends IndirectFriendsActivity.IndirectItemViewBundle> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails here instead
   * of leaving a null field. The quoted field name is passed along for that failure's message. The
   * divider and label are kept as plain View, and the others are cast to their widget types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_riv, "field 'mAvatarRiv'");
    target.mAvatarRiv = finder.<RoundedImageView>castView(view, R.id.avatar_riv, "field 'mAvatarRiv'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUserNameTv'");
    target.mUserNameTv = finder.<TextView>castView(view, R.id.username, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfoTv'");
    target.mUserInfoTv = finder.<TextView>castView(view, R.id.user_info, "field 'mUserInfoTv'");
    view = finder.findRequiredView(source, R.id.friend_relation_tv, "field 'mRelationTv'");
    target.mRelationTv = finder.<TextView>castView(view, R.id.friend_relation_tv, "field 'mRelationTv'");
    view = finder.findRequiredView(source, R.id.add_friend_iv, "field 'mAddFriendView'");
    target.mAddFriendView = finder.<ImageView>castView(view, R.id.add_friend_iv, "field 'mAddFriendView'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.label, "field 'vLabel'");
    target.vLabel = view;
    view = finder.findRequiredView(source, R.id.label_tv, "field 'vLabelTv'");
    target.vLabelTv = finder.<TextView>castView(view, R.id.label_tv, "field 'vLabelTv'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mAvatarRiv = null;
    target.mUserNameTv = null;
    target.mUserInfoTv = null;
    target.mRelationTv = null;
    target.mAddFriendView = null;
    target.mDivider = null;
    target.vLabel = null;
    target.vLabelTv = null;
  }
}
