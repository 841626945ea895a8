/*
 * Drives the chat screen. It wires the send, back and profile buttons, builds outgoing messages
 * and hands them to IMAction, and reacts to IM and account events by reloading and refreshing
 * ChattingViewBundle. When the chat is tied to a feed (the chat key), a local draft message for
 * that feed is kept in the view bundle and registered as pending in IMModel. refreshChatState
 * builds or clears that draft on resume and on new intents, the send-result handlers update it,
 * and onActivityStop settles the pending list. Leaving through back returns to the chat-list tab
 * of CampusActivity.
 */
package cn.sylenix.campus.ui.module.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.net.im.SendingMessagePool;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.push.PushReceiver;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.message.ChatInfoListFragment;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.ObjectUtil;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.campus.util.TimeoutChecker;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.iteraction.OnBackPressed;
import cn.sylenix.campus.ui.base.lifecycle.OnNewIntent;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStopActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChattingController extends GeneralController<ChattingViewBundle> implements EventBusActivityController,
        OnBackPressed, OnNewIntent, OnResumeActivity, OnStartActivity, OnStopActivity {

    public static final String TAG = "IM.ChattingController";

    /**
     * These tokens are scoped to this controller, so replies to its own add-friend and profile
     * requests can be told apart from those of other screens.
     */
    protected final EventToken addFriendToken = EventToken.of(this, "addFriend");
    protected final EventToken getProfileToken = EventToken.of(this, "getProfile");

    /**
     * Dependencies are taken from the application component when the controller is created.
     */
    protected IMModel imModel = App.getApplicationComponent().getIMModel();
    protected IMAction imAction = App.getApplicationComponent().getIMAction();
    protected AccountAction accountAction = App.getApplicationComponent().getAccountAction();
    protected AccountModel accountModel = App.getApplicationComponent().getAccountModel();
    protected SyncModel syncModel = App.getApplicationComponent().getSyncModel();
    protected FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    /**
     * The tag is keyed by a hash of the participant ids, so different participant lists give
     * different tags. Here it is only used to cancel a pending timeout on disconnect.
     */
    protected String buildCreateChatTag() {
        return "ChattingController_CreateChat_" +
                ObjectUtil.hashAll(viewModel.getUserIds());
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.sendBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        ViewUtils.setOnClick(viewModel.topbar.vBackBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitChatting();
            }
        });
        ViewUtils.setOnClick(viewModel.topbar.vRightImgBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the profile of the first chat member only; with no members or an empty id,
                // the tap does nothing.
                List<TinyUser> members = viewModel.getChatInfo().chatUsers();
                if (CollectionUtil.isNullOrEmpty(members)) {
                    return;
                }
                TinyUser tinyUser = members.get(0);
                if (null != tinyUser && !TextUtils.isEmpty(tinyUser.getUserId())) {
                    viewModel.getActivity().startActivity(ProfileActivity.newIntent(tinyUser.getUserId()));
                }
            }
        });
    }

    /**
     * Does nothing when Sentinel.tryOpenCampusInfo returns true or the trimmed input is empty.
     * Otherwise the message is added to the list at once with send status 1, the input is cleared
     * and the view refreshed, and only then is it handed to IMAction. The result comes back
     * through the SendMessageSuccess or SendMessageFail handlers.
     */
    protected void sendMessage() {
        if (Sentinel.tryOpenCampusInfo(getActivity())) {
        } else {
            String content = viewModel.inputEt.getText().toString();
            if (TextUtils.isEmpty(content.trim())) {
            } else {
                Timber.tag(TAG).d("发送: " + content);
                long currentServerTime = syncModel.getServerTime();
                final String feedId = viewModel.getChatKey();
                // Channel is 1 when a feed id is present and 0 otherwise. The message id is the
                // negated server time, so a time of 1700 gives id -1700.
                int channel = null == feedId ? 0 : 1;
                Message message = new Message.Builder()
                        .setMsgId(-currentServerTime)
                        .setText(viewModel.inputEt.getText().toString())
                        .setFromUserId(accountModel.getUserId())
                        .setChatId(viewModel.getChatId())
                        .setCreateAt(currentServerTime)
                        .setFeedId(feedId)
                        .setChannel(channel)
                        .setSendStatus(1)
                        .build();

                // Feed-bound messages are also registered as pending under the feed id in IMModel,
                // as the draft in refreshChatState is.
                if (null != feedId) {
                    imModel.addPendingMessage(feedId, message);
                }
                viewModel.getMessages().add(message);
                viewModel.inputEt.setText("");
                viewModel.refresh();

                imAction.sendMessage(message);
            }
        }
    }

    /**
     * The checks run in order: missing local chat info or no participants both leave the screen.
     * With exactly one participant, that user's profile is requested under getProfileToken, and a
     * UserProfileUpdateEvent with that token redraws the list. Chats with several participants
     * fetch nothing here.
     */
    @Override
    public void onActivityStart() {
        super.onActivityStart();
        ArrayList<String> userIds = viewModel.getUserIds();
        long chatId = viewModel.getChatId();
        ChatInfo chatInfo = imModel.findChatInfo(chatId);
        Timber.tag(TAG).d("ChatID: %s", chatId);
        if (chatInfo == null) {
            Timber.tag(TAG).w("本地没有聊天信息, 但是点进了聊天窗口, chatId: %s", chatId);
            exitChatting();
        } else if (CollectionUtil.isNullOrEmpty(userIds)) {
            Timber.tag(TAG).w("没有聊天对象, 逗我么..., chatId: %s", chatId);
            exitChatting();
        } else if (!CollectionUtil.isNullOrEmpty(userIds) && userIds.size() == 1) {
            App.getApplicationComponent().getAccountAction().getProfile(getProfileToken, userIds.get(0));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(IMAction.SendMessageSuccess event) {
        if (event.matchesToken(Token.sendMessage)) {
            Timber.tag(TAG).i("发送消息成功");
            Message sentMessage = event.getMessage();
            // When a feed-bound message for this chat's feed succeeds, the local draft is dropped
            // and the messages are reloaded before the refresh. A message for another feed, or one
            // without a feed, only triggers a refresh.
            if (null != sentMessage && !TextUtils.isEmpty(sentMessage.feedId())) {
                String receivedChatKey = sentMessage.feedId();
                String currentChatKey = viewModel.getChatKey();
                if (!TextUtils.equals(currentChatKey, receivedChatKey)) {
                    // 正在发送的那个feed不是当前这个feed
                    viewModel.refresh();
                } else {
                    if (null != viewModel.getLocalMessage()) {
                        viewModel.setLocalMessage(null);
                        viewModel.reloadMessages();
                    }
                    viewModel.refresh();
                }
            } else {
                viewModel.refresh();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(IMAction.SendMessageFail event) {
        // The toast depends on the token, but the status handling below runs for every failure
        // event, whatever its token.
        if (event.matchesToken(Token.sendMessage)) {
            ToastUtils.showShortToast(StringUtil.defaultIfEmpty(event.getReason(), "发送消息失败"));
            Timber.tag(TAG).w("发送消息失败");
        } else if (event.matchesToken(Token.messageBlocked)) {
            ToastUtils.showShortToast("您已被对方拉黑");
            Timber.tag(TAG).d("被对方拉黑了");
        }

        Message sendFailureMessage = event.getMessage();
        if (null != sendFailureMessage && !TextUtils.isEmpty(sendFailureMessage.feedId())) {
            String receivedChatKey = sendFailureMessage.feedId();
            String currentChatKey = viewModel.getChatKey();
            if (!TextUtils.equals(currentChatKey, receivedChatKey)) {
                // 正在发送的那个feed不是当前这个feed
                viewModel.refresh();
            } else {
                // A failure for this chat's feed marks the local draft with send status 2; in the
                // other cases the view is only refreshed.
                Message localMessage = viewModel.getLocalMessage();
                if (null == localMessage) {
                    viewModel.refresh();
                } else {
                    // 更新状态
                    localMessage.setSendStatus(2);
                    viewModel.refresh();
                }
            }
        } else {
            viewModel.refresh();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(IMModel.ReceiveMessageEvent event) {
        // The reload comes before the refresh so the new message is in the list. Any exception
        // while cancelling the notification is logged and ignored so that it cannot break the
        // handler.
        if (event.matchesToken(Token.receivedMessage)) {
            Timber.tag(TAG).d("收到了一条消息");
            viewModel.reloadMessages();
            viewModel.refresh();
            try {
                PushReceiver.cancelNotification(Message.getNotificationId(viewModel.getChatId()));
            } catch (Exception e) {
                Timber.tag(TAG).d(e, "wtf");
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BaseEvent event) {
        if (event.matchesToken(addFriendToken)) {
            Timber.tag(TAG).d("已发送好友请求");
            ToastUtils.showShortToast("已发送好友请求");
        } else if (event.matchesToken(Token.connect)) {
            Timber.tag(TAG).d("连接已经建立");
            viewModel.refresh();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BaseNetError error) {
        if (error.matchesToken(addFriendToken)) {
            Timber.tag(TAG).w(error.getError(), "申请添加好友失败");
        } else if (error.matchesToken(getProfileToken)) {
            Timber.tag(TAG).w("拉取聊天用户信息失败");
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BaseError error) {
        // A lost connection cancels the timeout under buildCreateChatTag, then reloads and redraws
        // the messages.
        if (error.matchesToken(Token.disconnect) || error.matchesToken(Token.kickOff)) {
            TimeoutChecker.cancel(buildCreateChatTag());
            viewModel.reloadMessages();
            viewModel.refresh();
        }
    }

    /**
     * 消息发送超时, 刷新界面
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(SendingMessagePool.SendMessageTimeout sendSpermTimeout) {
        if (sendSpermTimeout.matchesToken(Token.sendSpermTimeout)) {
            viewModel.refresh();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AccountAction.UserProfileUpdateEvent event) {
        if (event.matchesToken(getProfileToken)) {
            Timber.tag(TAG).d("已更新用户数据, 刷新聊天列表");
            viewModel.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        Timber.tag(TAG).d("响应 onBackPressed");
        exitChatting();
    }

    public void exitChatting() {
        // CLEAR_TOP removes activities above an existing CampusActivity in the task; this activity
        // is then finished explicitly.
        Intent intent = CampusActivity.createIntentForTab(ChatInfoListFragment.tabInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        viewModel.getActivity().startActivity(intent);

        Timber.tag(TAG).i("退出聊天界面");
        viewModel.getActivity().finish();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        // Only feed-bound chats are settled. A local draft with a non-zero send status cleans the
        // pending messages for the feed and clears the chat's stored draft. In every other case,
        // including when there is no draft, the pending messages are removed.
        String chatKey = viewModel.getChatKey();
        if (null != chatKey) {
            Message message = viewModel.getLocalMessage();
            if (null != message && message.getSendStatus() != 0) {
                imModel.cleanPendingMessages(chatKey);
                imModel.setChatDraft(viewModel.getChatId(), null);
            } else {
                imModel.removePendingMessages(chatKey);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        refreshChatState();
    }

    @Override
    public void onResumeActivity() {
        refreshChatState();
    }

    /**
     * 刷新聊天界面的状态
     */
    protected void refreshChatState() {
        // The draft key stored for this chat id is compared with the current chat key. For
        // example, opening chat 5 for feed "f1" with no stored draft builds a local message with
        // status 3 that carries the feed, registers it as pending and stores "f1". The next
        // resume, if getChatDraft returns that "f1", clears the local message. A null chat key
        // also clears it and stores null.
        String currentChatKey = viewModel.getChatKey();
        long currentChatId = viewModel.getChatId();
        if (TextUtils.equals(currentChatKey, imModel.getChatDraft(currentChatId)) ||
                null == currentChatKey) {
            // 清除草稿状态
            viewModel.setLocalMessage(null);
        } else {
            // 刷新草稿状态
            Feed feed = feedModel.findFeedById(currentChatKey);
            long timeInMillis = syncModel.getServerTime();
            Message message = new Message.Builder()
                    .setFromUserId(accountModel.getUserId())
                    .setSendStatus(3)
                    .setChatId(currentChatId)
                    .setCreateAt(timeInMillis)
                    .setMsgId(-timeInMillis)
                    .setChannel(1)
                    .setFeedId(currentChatKey)
                    .setFeed(feed)
                    .build();
            viewModel.setLocalMessage(message);
            imModel.addPendingMessage(currentChatKey, message);
        }

        // The key is stored in both branches so the next call compares against it; the reload then
        // picks up the current local message.
        imModel.setChatDraft(currentChatId, currentChatKey);
        viewModel.reloadMessages();
    }
}
