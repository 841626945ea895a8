/*
 * Makes the info view of a feed item open the shown user's profile. When
 * Sentinel.tryOpenCampusInfo returns true, nothing else happens. Otherwise a user with a non-empty
 * id is saved to the user model as a new User before ProfileActivity starts for that id.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class VistorInfoInFeedController<T extends UserInfoInFeedItemViewBundle> extends GeneralController<T> {
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vViewInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Sentinel.tryOpenCampusInfo(getActivity())) {
                } else {
                    // A missing user or an empty id ends the click without saving or navigating.
                    if (viewModel.getUser() == null || TextUtils.isEmpty(viewModel.getUser().getUserId())) {
                        return;
                    }
                    App.getApplicationComponent().getUserModel().saveUser(new User(viewModel.getUser()));
                    viewModel.startActivity(ProfileActivity.newIntent(viewModel.getUser().getUserId()));
                }
            }
        });
    }
}
