/*
 * Controller for the clear-notice popup. initView gives the bundle's one text view a click
 * handler. The view is read through viewModel.vClearNotice, so it must already be bound when
 * initView runs.
 */
package cn.sylenix.campus.ui.module.notice;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class NoticeClearPopupMenuController <T extends NoticeClearPopupMenuViewBundle> extends GeneralController<T> {
    @Override
    protected void initView() {
        // A tap calls deleteNotices with null, then refreshes the popup bundle.
        ViewUtils.setOnClick(viewModel.vClearNotice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getApplicationComponent().getNoticeAction().deleteNotices(null);
                // The bundle's refresh returns it without changing any view.
                viewModel.refresh();
            }
        });
    }
}
