/*
 * Makes the whole visitor row clickable. Unless Sentinel.tryOpenCampusInfo returns true, a click
 * opens the visitor's profile when a user id is present.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class VistorItemController extends UserItemController<VistorItemViewBundle> {

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Sentinel.tryOpenCampusInfo(getActivity())) {
                } else {
                    if (viewModel.getUser() != null
                            && !TextUtils.isEmpty(viewModel.getUser().getUserId())) {
                        viewModel.startActivity(ProfileActivity.newIntent(viewModel
                                .getUser().getUserId()));
                    }
                    // The statistic event is logged on every click that passes the Sentinel check,
                    // even when no profile opens because the id is missing.
                    Stat.logEvent("最近访客内页点击查看profile");
                }
            }
        });
    }
}
