/*
 * Makes a visitor cell's whole row open the profile of the visitor's user when tapped, and logs a
 * click event.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.view.View;

import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

@Deprecated
public class UserCellController<T extends UserCellViewBundle> extends GeneralController<T> {

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A true result means Sentinel took the tap, so neither navigation nor the event
                // happens.
                if (Sentinel.tryOpenCampusInfo(getActivity())) return;

                // 访客或其用户信息缺失时 userId 为 null
                if (viewModel.getUserId3() != null) {
                    viewModel.startActivity(ProfileActivity.newIntent(viewModel.getUserId3()));
                } else {
                    // Without a user id, the tap only logs this warning; the event below is still
                    // recorded.
                    Timber.w("userId 为 null, 不会跳转到 Profile 页");
                }
                Stat.logEvent("最近访客内页点击查看profile");
            }
        });
    }
}
