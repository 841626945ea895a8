/*
 * Wires the taps on a relation feed item. The friend-avatar container opens
 * RelationFeedFriendListActivity for the feed's id. The single relation view opens ProfileActivity
 * for the first target user. The avatar opens ProfileActivity for the relation's own user.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.view.View;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.newsfeed.RelationFeedFriendListActivity;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class RealTimeRelationController<T extends RealTimeRelationViewBundle> extends GeneralController<T> {
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vFriendAvatarContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(
                        RelationFeedFriendListActivity.newIntent(viewModel.getFeed().getFeedId())
                );
            }
        });
        ViewUtils.setOnClick(viewModel.vOneRelation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure reaching the first target user, such as an empty list, is logged and
                // leaves userId null, so the tap does nothing.
                String userId = null;
                try {
                    userId = viewModel.getFeed().getRelation().getToUsers().get(0).getUserId();
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                }
                if (userId != null) {
                    getActivity().startActivity(ProfileActivity.newIntent(userId));
                }
            }
        });
        ViewUtils.setOnClick(viewModel.vAvatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the lookup and the navigation share one try, so a missing relation or user
                // is logged instead of crashing the tap.
                try {
                    String userId = viewModel.getFeed().getRelation().getUser().getUserId();
                    getActivity().startActivity(ProfileActivity.newIntent(userId));
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                }
            }
        });
    }

}
