/*
 * Wires the three touch targets of a friend-request row: reject, approve and avatar. Each handler
 * first calls Sentinel.tryOpenCampusInfo with the activity and continues only when that returns
 * false. Reject and approve both show a toast and then send approveFriend with the same token key
 * and the row's notice, differing only in the boolean. The avatar opens the profile of the user
 * who sent the request.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.view.View;

import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class AddFriendItemController<T extends AddFriendItemViewBundle> extends GeneralController<T> {
    AccountAction accountAction = appComponent.getAccountAction();

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vRejectBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                    ToastUtils.showShortToast("已拒绝");
                    // The toast is shown before the request is sent and does not wait for its
                    // result.
                    accountAction.approveFriend(EventToken.forKey("approveFriend"), viewModel.notice, false);
                }
            }
        });
        ViewUtils.setOnClick(viewModel.vApproveBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                    ToastUtils.showShortToast("已成为好友");
                    accountAction.approveFriend(EventToken.forKey("approveFriend"), viewModel.notice, true);
                }
            }
        });
        ViewUtils.setOnClick(viewModel.vAvatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure anywhere in the getter chain or in starting the activity is logged.
                try {
                    if (Sentinel.tryOpenCampusInfo(getActivity())) {
                        return;
                    }
                    viewModel.startActivity(ProfileActivity.newIntent(viewModel
                            .notice
                            .getRelationNotice()
                            .getUser()
                            .getUserId()));
                } catch (Throwable e) {
                    Timber.e(e, "wtf");
                }
                // This runs after a caught failure as well, but not when tryOpenCampusInfo
                // returned true, because the early return skips it.
                Stat.logEvent("好友请求内页点击查看profile");
            }
        });
    }
}
