/*
 * Drives the button on a contact-friend notice row. If a chat with that user already exists, it
 * opens the chat and approves the friend right away. Otherwise it shows a waiting dialog, starts a
 * 10-second timeout and asks the IM action to create a chat. It then waits for the fail or update
 * event on the event bus. The createChatRequested flag and the key from getTimeoutKey are shared
 * by the click handler, the dialog's dismiss listener, the timeout task and both event handlers,
 * and they tie those pieces to this row's pending request.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.module.chat.ChattingActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.FailFast;
import cn.sylenix.campus.util.ObjectUtil;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.campus.util.TimeoutChecker;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ContactFriendItemController extends AddFriendItemController<ContactFriendItemViewBundle> implements EventBusFragmentController {

    /**
     * Set just before createChat is sent and cleared by whichever matching event arrives first.
     * While it is false, both event handlers ignore events, even ones carrying
     * Token.createChatResult.
     */
    private boolean createChatRequested;

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.setOnClick(viewModel.vApproveBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When tryOpenCampusInfo returns true, the click ends here and no chat is opened
                // or created.
                if (Sentinel.tryOpenCampusInfo(getActivity())) {
                    return;
                }
                final String userId = getUserId4();
                // The isEmpty check below still handles an empty id by showing a toast instead of
                // requesting a chat.
                FailFast.assertFalse(TextUtils.isEmpty(userId));
                if (TextUtils.isEmpty(userId)) {
                    ToastUtils.showShortToast("无法创建私信");
                    return;
                }
                ChatInfo chatInfo = App.getApplicationComponent().getIMModel().getChatInfoByUserId(userId);
                // A chatId of 0 is treated the same as having no chat, so a new one is requested.
                if (chatInfo == null || chatInfo.chatId() == 0) {
                    // Any dismissal of the dialog cancels the timeout, including the dismissals
                    // made by the timeout task and by the event handlers.
                    viewModel.showWaitingDialog(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            TimeoutChecker.cancel(getTimeoutKey());
                        }
                    });

                    // After 10 seconds the timeout shows a toast and closes the dialog. isPending
                    // then becomes false, so a late success event still approves the friend but
                    // does not open the chat.
                    TimeoutChecker.schedule(getTimeoutKey(), new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast("发起私信会话超时");
                            viewModel.dismissWaitingDialog();
                        }
                    }, 10, TimeUnit.SECONDS);
                    createChatRequested = true;
                    App.getApplicationComponent().getIMAction().createChat(Token.createChatResult, CollectionUtil.listOf(new String[]{userId}));
                } else {
                    // When the chat already exists, it is opened and the approval is sent at once,
                    // with no waiting dialog.
                    viewModel.startActivity(ChattingActivity.createIntent(chatInfo.chatId(), userId));
                    accountAction.approveFriend(EventToken.forKey("approveFriend"), viewModel.notice, false);
                }
            }
        });
    }

    /**
     * Walks notice, relation notice, user and id in turn. A missing link anywhere in that chain
     * throws, which is reported and logged, and the method returns null.
     */
    @Nullable
    protected String getUserId4() {
        try {
            return viewModel.getNotice().getRelationNotice().getUser().getUserId();
        } catch (Exception e) {
            FailFast.reportThrowable(e);
            Timber.e(e, "wtf");
        }
        return null;
    }

    /**
     * Joins the user id, or "" when it is null, with hashAll of this controller. This keeps two
     * rows for the same user from sharing a timeout.
     */
    protected String getTimeoutKey() {
        return StringUtil.nullToEmpty(getUserId4()) + ObjectUtil.hashAll(new Object[]{this});
    }

    /**
     * Handles the failure path: it clears the flag, cancels the timeout, closes the dialog and
     * shows the event's reason, or a fallback message when the reason is empty.
     */
    public void onEventMainThread(IMAction.CreateChatFail event) {
        if (createChatRequested && event.matchesToken(Token.createChatResult)) {
            createChatRequested = false;
            Timber.d("创建聊天失败");
            TimeoutChecker.cancel(getTimeoutKey());
            viewModel.dismissWaitingDialog();
            ToastUtils.showShortToast(StringUtil.defaultIfEmpty(event.getReason(), "无法发送私信, 请稍后再试"));
        }
    }

    public void onEventMainThread(IMModel.ChatInfoUpdateEvent event) {
        if (createChatRequested && event.matchesToken(Token.createChatResult)) {
            createChatRequested = false;
            Timber.d("创建聊天成功");
            // Approval is sent on the matching update for this row's request, even after a timeout.
            accountAction.approveFriend(EventToken.forKey("approveFriend"), viewModel.notice, false);
            // The chat is opened only if the timeout is still pending, meaning the user has been
            // waiting the whole time. After a timeout or a manual dismissal, only the approval is
            // sent.
            if (TimeoutChecker.isPending(getTimeoutKey())) {
                TimeoutChecker.cancel(getTimeoutKey());
                viewModel.dismissWaitingDialog();
                String autoId = getUserId4();
                // The chat is looked up again by user id. If nothing is found, the dialog closes
                // and no screen opens.
                ChatInfo chatInfo = App.getApplicationComponent().getIMModel().getChatInfoByUserId(autoId);
                if (chatInfo != null) {
                    viewModel.startActivity(ChattingActivity.createIntent(chatInfo.chatId(), autoId));
                }
            }
        }
    }
}
