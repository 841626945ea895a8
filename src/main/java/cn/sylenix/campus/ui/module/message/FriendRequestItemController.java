/*
 * Makes the friend request row open NoticeActivity, built with newIntent(true), when tapped.
 */
package cn.sylenix.campus.ui.module.message;

import android.view.View;

import cn.sylenix.campus.ui.module.notice.NoticeActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class FriendRequestItemController extends ChatInfoItemController {

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.startActivity(NoticeActivity.newIntent(true));
            }
        });
    }
}
