/*
 * Builds the friend-request screen. It inflates FriendNoticeViewBundle with FriendNoticeController
 * as its controller. It then binds a TopbarViewBundle to the same root view, sets the title and
 * wires the back button through the nested FriendTopbarController. The root view from the first
 * inflation is what the fragment returns.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.common.topbar.TopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * 好友请求
 */
public class FriendNoticeFragment extends PanSupportFragment {

    /**
     * Takes no arguments and puts nothing in the fragment's bundle.
     */
    public static FriendNoticeFragment newInstance() {
        FriendNoticeFragment friendNoticeFragment = new FriendNoticeFragment();
        return friendNoticeFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes null as the view to reuse, so a fresh view is inflated every time the fragment
        // builds its view.
        FriendNoticeViewBundle viewBundle = Pan.with(this, FriendNoticeViewBundle.class)
                .controlledBy(FriendNoticeController.class)
                .inflate(container, null, false);
        View rootView = viewBundle.getRootView();
        // Bound to the root view of the list bundle, so it works with the topbar inside that
        // layout rather than inflating a new one.
        Pan.with(this, TopbarViewBundle.class)
                .controlledBy(FriendTopbarController.class)
                .bindView(rootView)
                .setTitle("好友请求")
                .refresh();
        return rootView;
    }

    /**
     * Sets only the back behaviour. Tapping the back button forwards to the activity's
     * onBackPressed, so it acts like the system back key.
     */
    public static class FriendTopbarController extends GeneralController<TopbarViewBundle> {

        @Override
        protected void initView() {
            bindBackButton();
        }

        protected void bindBackButton() {
            ViewUtils.setOnClick(viewModel.vBackBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.getActivity().onBackPressed();
                }
            });
        }
    }
}
