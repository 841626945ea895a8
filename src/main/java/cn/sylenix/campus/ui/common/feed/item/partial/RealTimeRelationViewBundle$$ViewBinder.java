/*
 * Wires the seven view fields of RealTimeRelationViewBundle to views found by id in the given
 * source, and sets them back to null on unbind. Each field is looked up with findRequiredView and
 * then cast to the field's type, and the quoted field name is the description ButterKnife reports
 * if the id is absent or the view has the wrong type. bind must run before the bundle uses any of
 * these views.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class RealTimeRelationViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.common.feed.item.partial.RealTimeRelationViewBundle>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder,
			final T target, Object source) {
		target.vFeedContent = finder.castView(
				finder.findRequiredView(source, R.id.feed_content,
						"field 'vFeedContent'"), R.id.feed_content,
				"field 'vFeedContent'");
		// The avatar_riv id is also bound by the nested avatar piece, but each lookup searches
		// only its own source.
		target.vAvatar = finder.castView(
				finder.findRequiredView(source, R.id.avatar_riv, "field 'vAvatar'"),
				R.id.avatar_riv, "field 'vAvatar'");
		target.vOneRelation = finder.castView(
				finder.findRequiredView(source, R.id.one_relation_rl,
						"field 'vOneRelation'"), R.id.one_relation_rl,
				"field 'vOneRelation'");
		target.vFriendAvatarContainer = finder.castView(finder.findRequiredView(
				source, R.id.friend_avatar_wrapper, "field 'vFriendAvatarContainer'"),
				R.id.friend_avatar_wrapper, "field 'vFriendAvatarContainer'");
		target.vItemFriendAvatarRiv = finder.castView(finder.findRequiredView(
				source, R.id.item_friend_avatar_riv, "field 'vItemFriendAvatarRiv'"),
				R.id.item_friend_avatar_riv, "field 'vItemFriendAvatarRiv'");
		target.vItemFriendUsernameTv = finder.castView(finder.findRequiredView(
				source, R.id.item_friend_username_tv, "field 'vItemFriendUsernameTv'"),
				R.id.item_friend_username_tv, "field 'vItemFriendUsernameTv'");
		target.vItemFriendInfoTv = finder.castView(finder.findRequiredView(
				source, R.id.item_friend_info_tv, "field 'vItemFriendInfoTv'"),
				R.id.item_friend_info_tv, "field 'vItemFriendInfoTv'");
	}

	@Override
	public void unbind(T target) {
		// After unbind the bundle must not touch these views, since every field is null again.
		target.vFeedContent = null;
		target.vAvatar = null;
		target.vOneRelation = null;
		target.vFriendAvatarContainer = null;
		target.vItemFriendAvatarRiv = null;
		target.vItemFriendUsernameTv = null;
		target.vItemFriendInfoTv = null;
	}
}
