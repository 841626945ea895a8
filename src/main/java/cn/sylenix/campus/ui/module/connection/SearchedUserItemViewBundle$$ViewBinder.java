/*
 * Looks up each of the five row views of a SearchedUserItemViewBundle inside the source view by
 * resource id, casts it to the widget type of the matching field and stores it on the target.
 * unbind clears the same fields so the target stops holding the row's views.
 */
package cn.sylenix.campus.ui.module.connection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class SearchedUserItemViewBundle$$ViewBinder<T extends SearchedUserItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so a layout that lacks one of these ids fails binding
    // instead of leaving a field null. The quoted field name is the description passed along for
    // that failure.
    view = finder.findRequiredView(source, R.id.item_friend_avatar_riv, "field 'avatarRiv'");
    target.avatarRiv = finder.<RoundedImageView>castView(view, R.id.item_friend_avatar_riv, "field 'avatarRiv'");
    view = finder.findRequiredView(source, R.id.item_friend_username_tv, "field 'userNameTv'");
    target.userNameTv = finder.<TextView>castView(view, R.id.item_friend_username_tv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.item_friend_info_tv, "field 'userInfoTv'");
    target.userInfoTv = finder.<TextView>castView(view, R.id.item_friend_info_tv, "field 'userInfoTv'");
    view = finder.findRequiredView(source, R.id.friend_relation_tv, "field 'mRelationTv'");
    target.mRelationTv = finder.<TextView>castView(view, R.id.friend_relation_tv, "field 'mRelationTv'");
    view = finder.findRequiredView(source, R.id.add_friend_iv, "field 'applyFriendIv'");
    target.applyFriendIv = finder.<ImageView>castView(view, R.id.add_friend_iv, "field 'applyFriendIv'");
  }

  /**
   * Clears exactly the five fields that bind set, in the same order, so nothing bound is left
   * behind.
   */
  @Override public void unbind(T target) {
    target.avatarRiv = null;
    target.userNameTv = null;
    target.userInfoTv = null;
    target.mRelationTv = null;
    target.applyFriendIv = null;
  }
}
