/*
 * Sends comments and chooses the reply target on the post-detail comment list. Tapping send shows
 * a progress dialog and asks CommentAction to send the post id, the text and the reply target, but
 * only when the Sentinel call returns false and the text is not empty. It passes this controller
 * as the event owner. The "sendc" event for this owner always closes the dialog; on success it
 * also resets the reply target, clears the text and hides the input panels. Tapping a comment row
 * goes through replyToComment to applyReply, which either sets or clears the reply target.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.CommentAction;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.DialogProvider;

import timber.log.Timber;

public class InputCommentController extends InputController<InputCommentViewBundle> implements EventBusActivityController {
    /**
     * Held from the send tap until a "sendc" result arrives.
     */
    private Dialog sendingDialog;
    CommentAction commentAction = App.getApplicationComponent().getCommentAction();
    AccountModel accountModel = App.getApplicationComponent().getAccountModel();

    @Override
    protected void initView() {
        super.initView();

        ViewUtils.setOnClick(viewModel.vSendBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Sentinel.tryOpenCampusInfo(getActivity())) {
                    // isEmpty checks only for zero length, so text made only of spaces is still
                    // sent.
                    if (!TextUtils.isEmpty(viewModel.vContentEt.getText())) {//如果不为空
                        sendingDialog = DialogProvider.showCustomProgressDialog(viewModel.getActivity(), "发送中...");
                        sendingDialog.show();
                        Comment comment = new Comment();
                        // When no reply target has been chosen, the default ReplyTo supplies null
                        // for both the user id and the user name.
                        commentAction.sendComment2(
                                viewModel.getPostId(),
                                viewModel.vContentEt.getText().toString(),
                                viewModel.getReplyTo().userId,
                                viewModel.getReplyTo().userName,
                                InputCommentController.this,
                                comment
                        );
                    }
                }
            }
        });

        viewModel.vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position comes straight from the list, so header rows or other items that
                // are not a Comment are ignored.
                Object object = viewModel.vListView.getItemAtPosition(position);
                if (object != null) {
                    try {
                        if (object instanceof Comment) {
                            final Comment comment = (Comment) object;
                            InputCommentController.this.replyToComment(position, comment);
                        }
                    } catch (Exception e) {
                        Timber.e(e, "wtf");
                    }
                }
            }
        });
    }

    /**
     * An exception from a missing user propagates to the caller. The row click handler catches it
     * and logs it.
     */
    public void replyToComment(final int position, final Comment comment) {
        applyReply(position,
                new InputCommentViewBundle.ReplyTo(comment.getUser().getUserId(),
                        comment.getUser().getUserNameNonNull()));
    }

    /**
     * Works as a toggle. If a complete target is set and the input is visible, any tap clears the
     * target, whichever row was tapped. Otherwise, tapping one's own comment clears the target;
     * tapping another user's comment sets it, opens the input and scrolls that row to the top.
     * Every branch clears the typed text, and renderComment then updates the hint.
     */
    public void applyReply(final int position, final InputCommentViewBundle.ReplyTo replyTo) {
        if ((!viewModel.getReplyTo().isIncomplete() && viewModel.isInputVisible())) {
            //在有人回复的情况下，如果再次点击回复动作
            //则取消回复动作。
            viewModel.setReplyTo(new InputCommentViewBundle.ReplyTo());
            clearContent();
            Timber.d("之前已经有回复的人，这下被清空了");
        } else {
            if (TextUtils.equals(accountModel.getUserId(), replyTo.userId)) {
                //不能回复自己
                viewModel.setReplyTo(new InputCommentViewBundle.ReplyTo());
                clearContent();
                Timber.d("不能回复给自己诶");
            } else {
                viewModel.setReplyTo(replyTo);
                clearContent();
                viewModel.showInputAndFocus();
                viewModel.vListView.setSelectionFromTop(position, 0);
                Timber.d("回复给" + replyTo.userId + "成功");
            }
        }
        viewModel.renderComment();
    }

    public void onEventMainThread(BaseEvent e) {
        // matches(this, "sendc") ties the event to this controller instance, so other controllers'
        // send results are ignored.
        if (e.matches(this, "sendc")) {
            viewModel.setReplyTo(new InputCommentViewBundle.ReplyTo());
            clearContent();
            viewModel.hideInputPanels();
            viewModel.renderComment();
            dismissSendingDialog();
        }
    }

    public void onEventMainThread(BaseNetError e) {
        if (e.matches(this, "sendc")) {
            ToastUtils.showShortToast("网络有问题呀，发评论失败了诶 T_T");
            dismissSendingDialog();
        }
    }

    public void onEventMainThread(BaseRcError e) {
        if (e.matches(this, "sendc")) {
            ToastUtils.showShortToast("网络有问题呀，发评论失败了诶 T_T");
            dismissSendingDialog();
        }
    }

    /**
     * The dialog is cancelled and the reference dropped only while it is showing.
     */
    private void dismissSendingDialog() {
        if (sendingDialog != null && sendingDialog.isShowing()) {
            sendingDialog.cancel();
            sendingDialog = null;
        }
    }

    private void clearContent() {
        viewModel.vContentEt.setText("");
    }
}
