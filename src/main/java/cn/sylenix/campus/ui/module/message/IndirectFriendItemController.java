/*
 * Makes the campus network row open IndirectFriendsActivity for the signed-in user's id when
 * tapped.
 */
package cn.sylenix.campus.ui.module.message;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.module.friendlist.IndirectFriendsActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class IndirectFriendItemController extends ChatInfoItemController {

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is logged before the Sentinel check, so it is counted even when
                // tryOpenCampusInfo returns true and stops the navigation.
                Stat.logEvent("发现页我的校园网络点击");
                if (Sentinel.tryOpenCampusInfo(getActivity())) {
                    return;
                }
                viewModel.startActivity(
                        IndirectFriendsActivity.createIntent(App.getApplicationComponent().getAccountModel().getUserId()));
            }
        });
    }
}
