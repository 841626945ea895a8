/*
 * Handles the button on a friend-recommendation row. A tap sends an accept request for the row's
 * notice and user id with addFriendToken, so FriendNoticeController refreshes the list when the
 * result arrives. Errors while reading the notice's user are logged, and the tap is always
 * recorded in stats unless the tryOpenCampusInfo branch returns early.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.view.View;

import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class FriendRecommendItemController extends AddFriendItemController<FriendRecommendItemViewBundle> {
    AccountAction accountAction2 = appComponent.getAccountAction();

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.setOnClick(viewModel.vApproveBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Sentinel.tryOpenCampusInfo(getActivity())) {
                        return;
                    }

                    // The user id is read through the notice's relation chain, and a break in that
                    // chain lands in the catch block. The acceptFriendNotice call is made under
                    // addFriendToken.
                    accountAction2.acceptFriendNotice(FriendNoticeController.addFriendToken, viewModel.getNotice(), viewModel.notice.getRelationNotice().getUser().getUserId(), "");
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                }

                // Runs after both success and a caught exception. A return taken inside the try
                // skips it.
                Stat.logEvent("好友推荐加为好友点击");
            }
        });
    }
}
