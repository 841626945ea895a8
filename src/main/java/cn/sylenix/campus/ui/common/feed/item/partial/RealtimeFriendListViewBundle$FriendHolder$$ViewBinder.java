/*
 * Wires a friend row holder to its item layout. bind looks up five required views by id, casts
 * each one to its field's type and stores it on the target. It also attaches click listeners to
 * the main avatar and to the friend relation layout, which call the holder's onMainAvatarClick and
 * onFriendInfoClick. unbind nulls the five view fields but leaves the listeners on the views.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.sylenix.campus.R;

import com.makeramen.roundedimageview.RoundedImageView;

public class RealtimeFriendListViewBundle$FriendHolder$$ViewBinder<T extends RealtimeFriendListViewBundle.FriendHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.avatar_riv, "field 'vAvatarRiv' and method 'onMainAvatarClick'");
    target.vAvatarRiv = (RoundedImageView) finder.castView(view, R.id.avatar_riv, "field 'vAvatarRiv'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // quick double tap opens only one profile.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainAvatarClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.item_friend_avatar_riv, "field 'vItemFriendAvatarRiv'");
    target.vItemFriendAvatarRiv = (RoundedImageView) finder.castView(view, R.id.item_friend_avatar_riv, "field 'vItemFriendAvatarRiv'");
    view = (View) finder.findRequiredView(source, R.id.item_friend_username_tv, "field 'vItemFriendUsernameTv'");
    target.vItemFriendUsernameTv = (TextView) finder.castView(view, R.id.item_friend_username_tv, "field 'vItemFriendUsernameTv'");
    view = (View) finder.findRequiredView(source, R.id.item_friend_info_tv, "field 'vItemFriendInfoTv'");
    target.vItemFriendInfoTv = (TextView) finder.castView(view, R.id.item_friend_info_tv, "field 'vItemFriendInfoTv'");
    // One lookup serves as both field and click source, so the listener covers the whole
    // one_relation_rl layout stored in vOneRelationRl.
    view = (View) finder.findRequiredView(source, R.id.one_relation_rl, "field 'vOneRelationRl' and method 'onFriendInfoClick'");
    target.vOneRelationRl = (RelativeLayout) finder.castView(view, R.id.one_relation_rl, "field 'vOneRelationRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFriendInfoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.vAvatarRiv = null;
    target.vItemFriendAvatarRiv = null;
    target.vItemFriendUsernameTv = null;
    target.vItemFriendInfoTv = null;
    target.vOneRelationRl = null;
  }
}
