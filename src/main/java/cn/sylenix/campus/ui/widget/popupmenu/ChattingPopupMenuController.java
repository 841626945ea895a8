/*
 * Wires the add-friend and report-user entries of a chatting popup menu to account actions for the
 * user held by the view bundle. Each tap first checks that a user with a non-empty id is bound;
 * otherwise it logs a warning and shows a short toast instead. Add-friend requests are sent at
 * once, while reporting waits for the user to confirm in a dialog; each request carries this
 * controller's own event token.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.dialog.CommonDialog;
import cn.sylenix.campus.ui.base.GeneralController;

import timber.log.Timber;

public class ChattingPopupMenuController<T extends ChattingPopupMenuViewBundle> extends GeneralController<T> {
    protected EventToken addFriendToken = EventToken.of(this, "addFriend");
    protected EventToken reportUserToken = EventToken.of(this, "reportUser");
    private AccountAction accountAction = App.getApplicationComponent().getAccountAction();
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vAddFriend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Sentinel.tryOpenCampusInfo returns true the tap ends there and no friend
                // request is sent.
                if (Sentinel.tryOpenCampusInfo(getActivity())){
                    // opened, do nothing
                } else {
                    if (hasValidUser()) {
                        accountAction.addFriendAsync(addFriendToken, viewModel.getUser().getUserId(), "");
                    } else {
                        Timber.w("无法添加好友, 非法用户: %s", viewModel.getUser());
                        ToastUtils.showShortToast("无法添加好友");
                    }
                }
            }
        });
        ViewUtils.setOnClick(viewModel.vReportUser, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasValidUser()) {
                    CommonDialog.builder(getActivity())
                            .setMessage("确认举报该用户？")
                            .setCancelText("取 消").dismissOnCancel()
                            .setConfirmText("确 定").setConfirmTextColor(R.color.shit_red).setOnConfirmClickListener(new CommonDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, CharSequence text, int id) {
                            // The user id is read again when confirm is tapped, so it belongs to
                            // whichever user is bound at that moment, not when the dialog opened.
                            accountAction.reportUser(reportUserToken, viewModel.getUser().getUserId());
                            dialog.dismiss();
                        }
                    }).build().show();
                } else {
                    Timber.w("无法举报好友, 非法用户");
                    ToastUtils.showShortToast("无法举报该用户");
                }
            }
        });
    }

    /**
     * A null user and a null or empty id both count as invalid, because TextUtils.isEmpty covers
     * both.
     */
    protected boolean hasValidUser() {
        return viewModel.getUser() != null && !TextUtils.isEmpty(viewModel.getUser().getUserId());
    }

}
