/*
 * Defines the contact-friend row view. It relabels the inherited approve button as a start-chat
 * button each time the row is rendered, refreshed or fetched through getSelf. It also owns one
 * waiting progress dialog, which is created on first use and reused for later requests from the
 * same row.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.DialogProvider;

import timber.log.Timber;

/**
 * 通讯录联系人
 */
public class ContactFriendItemViewBundle extends AddFriendItemViewBundle {

    private String userId;

    private Dialog waitingDialog;

    /**
     * Calls super.refresh first so the base row binding runs, and then overrides the button's text
     * and background. getSelf, render and refresh all route here.
     */
    public ContactFriendItemViewBundle bindChatButton() {
        super.refresh();
        ViewUtils.setTextSafe(vApproveBtn, "开始聊天");
        ViewUtils.setBackgroundRes(vApproveBtn, R.drawable.btn_friend_recommend);
        return this;
    }

    @Override
    public FriendNoticeItemViewBundle getSelf() {
        return bindChatButton();
    }

    @Override
    public ViewModel render() {
        return bindChatButton();
    }

    @Override
    public AddFriendItemViewBundle refresh() {
        return bindChatButton();
    }

    @Deprecated
    public String getUserId() {
        return userId;
    }

    @Deprecated
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The dismiss listener is attached only when the dialog is first created. Later calls show the
     * same dialog again and ignore the listener passed in.
     */
    public void showWaitingDialog(final DialogInterface.OnDismissListener onDismissListener) {
        if (waitingDialog == null) {
            waitingDialog = DialogProvider.showProgressDialog(getActivity(), "私信准备中");
            waitingDialog.setOnDismissListener(onDismissListener);
        } else if (!waitingDialog.isShowing()) {
            try {
                waitingDialog.show();
            } catch (Throwable e) {
                Timber.w(e, "wtf");
            }
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden. Errors thrown by
     * dismiss are logged rather than passed on.
     */
    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            try {
                waitingDialog.dismiss();
            } catch (Throwable e) {
                Timber.w(e, "wtf");
            }
        }
    }
}
