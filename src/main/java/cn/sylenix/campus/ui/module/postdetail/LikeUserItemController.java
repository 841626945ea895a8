/*
 * A tap on a like-user row logs a stat event and then opens that user's profile. If
 * Sentinel.tryOpenCampusInfo returns true for the activity, no profile is opened. The event is
 * logged in both cases.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;

import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class LikeUserItemController extends GeneralController<LikeUserItemViewBundle> {
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.logEvent("帖子内页参与用户头像点击");

                if (Sentinel.tryOpenCampusInfo(getActivity())) return;
                getActivity().startActivity(ProfileActivity.newIntent(viewModel.getUser().getUserId()));
            }
        });
    }
}
