/*
 * Builds the notice page that NoticeActivity shows when its friend-notice flag is false.
 * onCreateView inflates a NoticeListViewBundle driven by NoticeListController. It then binds an
 * InnerpageTopbarViewBundle with GeneralTopbarController onto that same root view, so the list has
 * to be inflated first. The top bar gets a title, a back action and a right-hand image. Tapping
 * the image builds a fresh clear-notice popup and shows it in a BottomPopupWindow.
 */
package cn.sylenix.campus.ui.module.notice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.widget.popupmenu.BottomPopupWindow;

public class FeedNoticeFragment extends PanSupportFragment {


    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        final NoticeListViewBundle listBundle = Pan.with(this, NoticeListViewBundle.class).controlledBy(NoticeListController.class)
                .inflate(container, null, false);
        final View rootView = listBundle.getRootView();
        //region 顶部 toolbar
        InnerpageTopbarViewBundle topbarBundle = Pan.with(this, InnerpageTopbarViewBundle.class).controlledBy(GeneralTopbarController.class).bindView(rootView);
        // Title, back action and right image are only staged by these setters and take effect when
        // apply() runs at the end of the chain.
        topbarBundle.setTitle("通知")
                .setBackClick(new Runnable() {
                    @Override
                    public void run() {
                        // Back goes through the host activity, so its own back handling runs; in
                        // NoticeActivity that handling marks the notices read.
                        getActivity().onBackPressed();
                    }
                })
                .setRightImage(R.drawable.selector_btn_clear_notice, new Runnable() {
                    @Override
                    public void run() {
                        // Each tap builds a new popup bundle and window against the activity
                        // rather than the fragment. The delete itself happens in
                        // NoticeClearPopupMenuController's click handler.
                        final NoticeClearPopupMenuViewBundle clearBundle = Pan.with(getActivity(), NoticeClearPopupMenuViewBundle.class)
                                .controlledBy(NoticeClearPopupMenuController.class)
                                .inflate(null, null, false);
                        // refresh returns the bundle unchanged; the popup's root view is then
                        // handed to the window.
                        clearBundle.refresh();
                        BottomPopupWindow.create(getActivity())
                                .setContentViewFluent(clearBundle.getRootView())
                                .showFluent();
                    }
                })
                .apply();
        //endregion
        return rootView;
    }

    /**
     * Takes no arguments, unlike other fragments here that set an empty Bundle.
     */
    public static FeedNoticeFragment newInstance() {
        return new FeedNoticeFragment();
    }
}
