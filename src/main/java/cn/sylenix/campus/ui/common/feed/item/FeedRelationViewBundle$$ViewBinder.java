/*
 * Looks up each view of the relation item by resource id in bind and assigns it to the bundle's
 * matching field, then clears those same fields in unbind. findRequiredView fails, naming the
 * quoted field, when the layout lacks an id, so the layout and these ids must stay in step.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class FeedRelationViewBundle$$ViewBinder<T extends FeedRelationViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_relation_hint_tv, "field 'relationHintTv'");
    target.relationHintTv = finder.castView(view, R.id.feed_relation_hint_tv, "field 'relationHintTv'");
    view = finder.findRequiredView(source, R.id.feed_relation_user_avatar_riv, "field 'userAvatarRiv'");
    target.userAvatarRiv = finder.castView(view, R.id.feed_relation_user_avatar_riv, "field 'userAvatarRiv'");
    view = finder.findRequiredView(source, R.id.feed_relation_friend_1_riv, "field 'friendAvatar1Riv'");
    target.friendAvatar1Riv = finder.castView(view, R.id.feed_relation_friend_1_riv, "field 'friendAvatar1Riv'");
    view = finder.findRequiredView(source, R.id.feed_relation_friend_2_riv, "field 'friendAvatar2Riv'");
    target.friendAvatar2Riv = finder.castView(view, R.id.feed_relation_friend_2_riv, "field 'friendAvatar2Riv'");
    // moreAvatarWrapper is declared as a plain View, so the found view is assigned without
    // castView.
    view = finder.findRequiredView(source, R.id.feed_relation_more_friend_wrapper, "field 'moreAvatarWrapper'");
    target.moreAvatarWrapper = view;
    view = finder.findRequiredView(source, R.id.feed_relation_friend_more_riv, "field 'moreFriendAvatarRiv'");
    target.moreFriendAvatarRiv = finder.castView(view, R.id.feed_relation_friend_more_riv, "field 'moreFriendAvatarRiv'");
    view = finder.findRequiredView(source, R.id.feed_relation_more_friend_num_tv, "field 'moreFriendNumTv'");
    target.moreFriendNumTv = finder.castView(view, R.id.feed_relation_more_friend_num_tv, "field 'moreFriendNumTv'");
  }

  /**
   * Nulling every bound field lets the bundle drop its references to the item's views once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.relationHintTv = null;
    target.userAvatarRiv = null;
    target.friendAvatar1Riv = null;
    target.friendAvatar2Riv = null;
    target.moreAvatarWrapper = null;
    target.moreFriendAvatarRiv = null;
    target.moreFriendNumTv = null;
  }
}
