/*
 * Makes a user item row open that user's profile when tapped and records which friend screen the
 * tap came from. Each tap first goes through Sentinel, which can consume it; otherwise the profile
 * opens only for a user with a non-empty id, and the stat event is reported whether or not it
 * opened.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.friendlist.IndirectFriendsActivity;
import cn.sylenix.campus.ui.module.friendlist.MyFriendsActivity;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class UserItemController<T extends UserItemViewBundle> extends GeneralController<T> {
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Sentinel.tryOpenCampusInfo(getActivity())) return;

                if (!(viewModel.getUser() == null
                        || TextUtils.isEmpty(viewModel.getUser().getUserId()))) {

                    viewModel.startActivity(ProfileActivity
                            .newIntent(viewModel.getUser().getUserId()));

                }

                reportProfileView();
            }
        });
    }

    private void reportProfileView() {
        // Within MyFriendsActivity the event depends on whether the screen's user id equals the
        // account model's user id, telling one's own friend list from someone else's.
        if (viewModel.getActivity() instanceof MyFriendsActivity) {
            if (TextUtils
                    .equals(((MyFriendsActivity) viewModel.getActivity()).getUserId2(), App
                            .getApplicationComponent().getAccountModel().getUserId())) {
                Stat.logEvent("管理我的好友内点击查看profile");
            } else {
                Stat.logEvent("好友内页查看profile");
            }
        }

        // Checked independently of the first test; a host that is neither activity logs no event.
        if (viewModel.getActivity() instanceof IndirectFriendsActivity) {
            Stat.logEvent("我的校园网络内点击查看profile");
        }
    }
}
