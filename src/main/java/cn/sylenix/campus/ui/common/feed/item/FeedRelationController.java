/*
 * Wires the clicks of a relation feed item. Tapping the main user's avatar, or one of the first
 * three target-user avatars, opens that user's profile. Each handler reads the users from
 * viewModel.feed at tap time instead of capturing them in initView, so it always follows the feed
 * the bundle holds when tapped.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;

import java.util.List;

/**
 * 显示关系信息的item
 *
 */
public class FeedRelationController extends GeneralController<FeedRelationViewBundle> {

    @Override
    protected void initView() {

        //顶部提示语
        ViewUtils.setOnClick(viewModel.relationHintTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.feed_relation_hint_tv:

                        break;
                }
            }
        });

        //头像点击
        ViewUtils.setOnClick(viewModel.userAvatarRiv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click handlers assume feed and its relation are non-null. bindRelation
                // hides the whole item when either is missing, so these avatars are only tapped
                // while it is shown.
                User user = viewModel.feed.getRelation().getUser();
                // A relation without a user opens nothing.
                if (user != null) {
                    viewModel.startActivity(ProfileActivity.newIntent(user.getUserId()));
                }

            }
        });

        ViewUtils.setOnClick(viewModel.friendAvatar1Riv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<User> users = viewModel.feed.getRelation().getToUsers();
                // The non-empty check keeps get(0) in range. A null entry at that index is skipped
                // rather than opened.
                if (CollectionUtil.isNullOrEmpty(users)) {
                    return;
                }
                User user = users.get(0);
                if (user != null) {
                    viewModel.startActivity(ProfileActivity.newIntent(user.getUserId()));
                }
            }
        });

        ViewUtils.setOnClick(viewModel.friendAvatar2Riv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<User> users = viewModel.feed.getRelation().getToUsers();
                // With only one target user there is no index 1, so the tap is ignored. For
                // example, size 1 returns here.
                if (CollectionUtil.isNullOrEmpty(users) || users.size() <= 1) {
                    return;
                }
                User user = users.get(1);
                if (user != null) {
                    viewModel.startActivity(ProfileActivity.newIntent(user.getUserId()));
                }
            }
        });

        // This avatar shows the third target user (index 2), which bindAvatars loads into
        // moreFriendAvatarRiv. The size check needs at least three entries: size 2 returns before
        // get(2).
        ViewUtils.setOnClick(viewModel.moreFriendAvatarRiv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<User> users = viewModel.feed.getRelation().getToUsers();
                if (CollectionUtil.isNullOrEmpty(users) || users.size() <= 2) {
                    return;
                }
                User user = users.get(2);
                if (user != null) {
                    viewModel.startActivity(ProfileActivity.newIntent(user.getUserId()));
                }
            }
        });

        ViewUtils.setOnClick(viewModel.moreFriendNumTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
