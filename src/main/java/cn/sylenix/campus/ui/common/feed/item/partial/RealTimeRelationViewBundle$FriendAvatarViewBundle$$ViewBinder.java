/*
 * Binds the avatar image and the count cover text of one friend-avatar piece by id, casting each
 * to its field type, and clears both fields again on unbind. bind must run before applyToViews or
 * either listener setter touches these views.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class RealTimeRelationViewBundle$FriendAvatarViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.common.feed.item.partial.RealTimeRelationViewBundle.FriendAvatarViewBundle>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder,
			final T target, Object source) {
		target.vAvatarRiv = finder.castView(
				finder.findRequiredView(source, R.id.avatar_riv,
						"field 'vAvatarRiv'"), R.id.avatar_riv, "field 'vAvatarRiv'");
		target.vCoverText = finder.castView(finder.findRequiredView(source,
				R.id.cover_text, "field 'vCoverText'"), R.id.cover_text,
				"field 'vCoverText'");
	}

	@Override
	public void unbind(T target) {
		target.vAvatarRiv = null;
		target.vCoverText = null;
	}
}
