/*
 * Drives the chat list screen. A pull-to-refresh asks IMAction to load the chat list and arms a
 * ten-second timeout. Event-bus replies for a loaded list, a failed load, a disconnect or a
 * kick-off cancel that timeout and end the refresh. Chat data is copied from IMModel into the view
 * bundle by autoRender and drawn by render, and several pushed events repeat that pair. Handlers
 * only run between bus registration in onViewCreatedFragment and unregistration in
 * onFragmentDestroy. Long-pressing a one-to-one chat opens a bottom popup whose button deletes
 * that chat.
 */
package cn.sylenix.campus.ui.module.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.event.BaseError;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedController;
import cn.sylenix.campus.ui.base.lifecycle.OnDestroyViewFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeFragment;
import cn.sylenix.campus.ui.base.lifecycle.OnViewCreatedFragment;
import cn.sylenix.campus.ui.common.pullrefresh.PullRefreshController;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.popupmenu.BottomPopupWindow;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.TimeoutChecker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ChatInfoListController extends PullRefreshController<ChatInfoListViewBundle>
        implements AutoRenderedController, OnDestroyViewFragment, OnResumeFragment,
        OnViewCreatedFragment {

    /**
     * Static, so it is shared by every instance: only the first initView in the process shows the
     * spinner and refreshes at once. Later instances wait for a pull or a connect event.
     */
    static boolean initialized = false;

    /**
     * How long a refresh may wait for a reply before the timeout ends the spinner anyway.
     */
    public static final long TIMEOUT_SECONDS = 10;

    /**
     * Tagged with this controller so the friend count reply can be picked out in the BaseEvent
     * handler, which re-renders when it arrives.
     */
    private final EventToken prefetchCountToken = EventToken.of(this, "prefetchfriendcount");

    protected IMModel imModel = App.getApplicationComponent().getIMModel();
    protected NoticeModel noticeModel = App.getApplicationComponent().getNoticeModel();
    protected IMAction imAction = App.getApplicationComponent().getIMAction();
    protected AccountAction accountAction = App.getApplicationComponent().getAccountAction();

    /**
     * Any earlier timeout under this instance's key is cleared before a fresh one is armed, so
     * each pull gets its own full window.
     */
    @Override
    protected void onRefresh() {
        // 刷新
        imAction.loadChatList();
        cancelTimeout();
        bindPtrHandler();
    }

    /**
     * Key for TimeoutChecker, e.g. GetChatList_12345. It is built from this instance's hashCode so
     * that this controller's schedule and cancel calls name the same entry.
     */
    protected String bindScrollListener() {
        return "GetChatList_" + this.hashCode();
    }

    private void bindPtrHandler() {
        // If no reply handler cancels it within TIMEOUT_SECONDS, this runnable ends the refresh so
        // the spinner does not stay up.
        TimeoutChecker.schedule(bindScrollListener(), new Runnable() {
            @Override
            public void run() {
                // 超时了啊
                onRefreshFinished(false);
            }
        }, TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    private synchronized void cancelTimeout() {
        TimeoutChecker.cancel(bindScrollListener());
    }

    /**
     * Left empty: the chat list comes in one piece, and the view bundle's hasMoreData always
     * returns false.
     */
    @Override
    protected void onLoadMore() {
        // could not load more here
    }

    @Override
    protected void initView() {
        super.initView();
        // The spinner state is set and rendered before the refresh starts, so the first screen
        // shows loading instead of an empty list.
        if (!initialized) {
            viewModel.setRefreshing(true);
            viewModel.render();
            refresh();
            initialized = true;
        }

        ((ChatInfoListViewBundle) viewModel).vfeedList.setLongClickable(true);
        ((ChatInfoListViewBundle) viewModel).vfeedList
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int position,
                                           long l) {
                // Stays null unless the lookup and cast below succeed.
                ChatInfo chatInfo = null;
                // A bad position or a non-ChatInfo item throws here; the press is then consumed
                // and no popup is shown.
                try {
                    chatInfo = (ChatInfo) ((ChatInfoListViewBundle) viewModel).vfeedList
                            .getItemAtPosition(position);
                } catch (Throwable e) {
                    Timber.d(e, "wtf");
                    return true;
                }
                // Entries without a positive chat id cannot be deleted.
                if (chatInfo == null || chatInfo.chatId() <= 0) {
                    Timber.w("错误的 ChatInfo");
                    return true;
                }
                // 校园助手、系统消息、好友申请不支持删除
                switch (chatInfo.chatType()) {
                    case 101:
                    case 102:
                    case 103:
                        Timber.d("不支持删除的类型: chatType=%s", Integer.toString(chatInfo.chatType()));
                        return true;
                }

                List<TinyUser> chatUsers = chatInfo.chatUsers();
                // Only chats with exactly one other user go on; for example, 0 users or 3 users
                // return without a popup.
                if (CollectionUtil.isNullOrEmpty(chatUsers)) {
                    Timber.w("聊天对象为空");
                    return true;
                } else if (chatUsers.size() > 1) {
                    Timber.w("不支持群聊操作");
                    return true;
                }

                final TinyUser chatUser = chatUsers.get(0);
                // A null user falls back to an empty id, which the check below then rejects.
                final String chatUserId = (chatUser == null || TextUtils.isEmpty(chatUser.getUserId())
                        ? "" : chatUser.getUserId());
                if (TextUtils.isEmpty(chatUserId)) {
                    Timber.w("聊天对象的 ID 为空");
                    return true;
                }
                // Effectively-final copy so that the click listener can capture it.
                final ChatInfo finalChatInfo = chatInfo;
                final Activity activity = ((ChatInfoListViewBundle) viewModel).getActivity();
                // The popup content is inflated fresh on each long press, so the click handler
                // belongs to this press only.
                View contentView = activity.getLayoutInflater().inflate(R.layout.btn_delete_chat_info, null);
                ViewUtils.setOnClick(contentView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 按聊天对象的 ID 删除聊天信息
                        imAction.deleteChat(Token.blank, chatUserId);
                        // The long-press position is reused as an index into chatInfos, so it must
                        // still match when the button is tapped. An out-of-range index is caught
                        // and only logged.
                        try {
                            ((ChatInfoListViewBundle) viewModel).chatInfos.remove(position);
                            imModel.removeChatInfo(finalChatInfo);
                            ((ChatInfoListViewBundle) viewModel).render();
                        } catch (Exception e) {
                            Timber.w(e, "wtf");
                        }
                    }
                });
                BottomPopupWindow.create(((ChatInfoListViewBundle) viewModel).getActivity())
                        .setContentViewFluent(contentView)
                        .showFluent();
                // Returning true in every branch consumes the long press, so no item click follows
                // it.
                return true;
            }
        });

    }


    @Override
    public void onViewCreatedFragment(View view, Bundle savedInstanceState) {
        super.onViewCreatedFragment(view, savedInstanceState);
        // The check avoids registering twice. registerSticky also hands over the latest sticky
        // events, such as a connect posted before this view existed.
        if (!eventBus.isRegistered(this)) {
            eventBus.registerSticky(this);
        }
        // Its reply carries prefetchCountToken, which the BaseEvent handler matches to re-render.
        accountAction.getFriendCount(prefetchCountToken);
    }

    public void onEventMainThread(IMModel.ChatInfoUpdateEvent event) {
        // This is the answer to this screen's own loadChatList: the timeout is dropped, fresh data
        // is pulled in and the spinner ends.
        if (event.matchesToken(Token.chatInfoRequest)) {
            // 获取新的聊天列表成功
            Timber.d("获取聊天列表成功, 设置数据并刷新界面");
            cancelTimeout();
            viewModel.autoRender();
            onRefreshFinished(false);
        } else if (event.matchesToken(Token.chatInfoUpdate)) {
            Timber.d("聊天列表有更新, 刷新界面");
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(IMAction.GetChatListFail event) {
        // On a failed load, the view is rebuilt from whatever IMModel still holds.
        if (event.matchesToken(Token.chatInfoRequest)) {
            // 获取新的聊天列表失败
            Timber.d("获取聊天列表失败, 使用旧数据并刷新界面");
            cancelTimeout();
            viewModel.autoRender();
            onRefreshFinished(false);
        }
    }

    public void onEventMainThread(IMModel.ReceiveMessageEvent event) {
        if (event.matchesToken(Token.receivedMessage)) {
            // 收到新的聊天信息，刷新界面
            viewModel.autoRender();
            viewModel.render();
        }
    }

    public void onEventMainThread(BaseError e) {
        // A dropped or kicked connection will not deliver a reply, so the refresh is ended now.
        if (e.matchesToken(Token.disconnect) || e.matchesToken(Token.kickOff)) {
            // 获取新的聊天列表失败, 连接断开
            Timber.d("获取聊天列表失败, 连接已断开/被踢下线");
            cancelTimeout();
            onRefreshFinished(false);
        }
    }

    public void onEventMainThread(BaseEvent event) {
        if (event.matchesToken(Token.connect)) {
            // 连接成功, 重新请求数据
            eventBus.removeStickyEvent(event);
            onRefresh();
        }
        else if (event.matchesToken(NoticeModel.EVENT_ADD_FRIEND_CHANGED)) {
            viewModel.autoRender();
            viewModel.render();
        }else if (event.matchesToken(NoticeModel.EVENT_NOTICE_CHANGED)) {
            viewModel.autoRender();
            viewModel.render();
        }else if (event.matchesToken(prefetchCountToken)){
            // 获取好友数
            viewModel.render();
        }
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // The check avoids unregistering a subscriber that is not registered.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onPostCreateActivity() {
        // Pulls the current IMModel data and draws it once the activity exists, before any refresh
        // reply.
        viewModel.autoRender();
        viewModel.render();
    }
}
