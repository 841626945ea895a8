/*
 * Makes the my friends row open MyFriendsActivity for the signed-in user's id, passing true as the
 * second argument, when tapped.
 */
package cn.sylenix.campus.ui.module.message;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.module.friendlist.MyFriendsActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class MyFriendItemController extends ChatInfoItemController {
	
	@Override
	protected void initView() {
		ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tap is logged before the Sentinel check, so it is counted even when the
				// navigation is stopped.
				Stat.logEvent("发现页管理我的好友点击");

				if (Sentinel.tryOpenCampusInfo(getActivity()))
					return;
				viewModel.startActivity(
						MyFriendsActivity.createIntent(
								App.getApplicationComponent().getAccountModel().getUserId(), true));
			}
		});
	}
}
