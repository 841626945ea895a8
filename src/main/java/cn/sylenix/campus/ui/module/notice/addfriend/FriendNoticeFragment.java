/*
 * Builds the friend-request screen. A notice list bundle run by the shared notice list controller
 * supplies the root view, and a top bar bundle is bound onto that same root. The top bar gets a
 * fixed title, and its back button passes the press to the hosting activity.
 */
package cn.sylenix.campus.ui.module.notice.addfriend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.common.topbar.TopbarViewBundle;
import cn.sylenix.campus.ui.module.notice.NoticeListController;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class FriendNoticeFragment extends PanSupportFragment {


    public static FriendNoticeFragment newInstance() {
        return new FriendNoticeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is inflated first because the top bar is found inside the list's root view.
        FriendNoticeViewBundle friendNoticeViewBundle = Pan.with(this, FriendNoticeViewBundle.class).controlledBy(NoticeListController.class)
                .inflate(container, null, false);
        View v = friendNoticeViewBundle.getRootView();
        // bindView attaches to views already present in v rather than inflating a new layout.
        TopbarViewBundle topbarViewBundle = Pan.with(this, TopbarViewBundle.class).controlledBy(FriendTopbarController.class)
                .bindView(v);
        // update applies the title to the bound top bar after it has been set.
        topbarViewBundle.setTitle("好友请求")
                .update();
        return v;
    }

    /**
     * Top bar controller whose only setup is the back button, which calls the activity's back
     * handling.
     */
    public static class FriendTopbarController extends GeneralController<TopbarViewBundle> {

        @Override
        protected void initView() {
            setupBackButton();
        }

        protected void setupBackButton() {
            ViewUtils.setOnClick(viewModel.vBackBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.getActivity().onBackPressed();
                }
            });
        }
    }

}
