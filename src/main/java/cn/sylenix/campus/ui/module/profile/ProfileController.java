/*
 * Drives a user profile screen, either the user's own or another user's. When the view is created,
 * it requests the profile, recent visitors and sent feeds, plus common friends and the friend list
 * when the profile belongs to someone else. Each request carries one of this controller's
 * EventTokens, so the main-thread EventBus handlers below re-render only the section whose reply
 * matches, or log the failure. Click handlers open related screens, log stats, add or delete the
 * friend, and start a private chat. When no chat exists yet, chat creation runs asynchronously: a
 * preparing dialog and a 10-second timeout keyed by getTimeoutKey are set up, and the create-chat
 * success and failure events act only while that timeout is still pending. A scroll listener
 * switches the title bar's state and fades its alpha as the header cover scrolls away.
 */
package cn.sylenix.campus.ui.module.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.action.IMAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.im.ChatInfo;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.base.lifecycle.OnViewCreatedFragment;
import cn.sylenix.campus.ui.common.gallery.SwipeImageActivity;
import cn.sylenix.campus.ui.module.chat.ChattingActivity;
import cn.sylenix.campus.ui.module.friendlist.MyFriendsActivity;
import cn.sylenix.campus.ui.module.profileedit.ProfileEditActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.ObservedScrollView;
import cn.sylenix.campus.ui.widget.dialog.CommonDialog;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.ObjectUtil;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.campus.util.TimeoutChecker;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ProfileController<T extends ProfileViewBundle> extends GeneralController<T>
        implements EventBusFragmentController, OnViewCreatedFragment {

    /**
     * Each request is sent with one of these tokens, and each handler compares incoming events
     * against them with matchesToken, so a reply updates only the section that asked for it.
     */
    protected EventToken recentVisitorsToken = EventToken.of(this, "recentVisitors");
    protected EventToken delFriendToken = EventToken.of(this, "DelFriend");
    protected EventToken getProfileToken = EventToken.of(this, "getProfile");
    protected EventToken commonFriendsToken = EventToken.of(this, "commonFriends");
    protected EventToken sentFeedUpdateToken = EventToken.of(this, "SentFeedUpdate");
    protected EventToken friendListToken = EventToken.of(this, "friendList");
    protected EventToken addFriendToken = EventToken.of(this,"addFriend");

    /**
     * Both actions are taken from the application component when the controller is constructed; IM
     * calls are looked up per use instead.
     */
    AccountAction accountAction = App.getApplicationComponent().getAccountAction();
    FeedAction feedAction = App.getApplicationComponent().getFeedAction();

    /**
     * Ratio of scroll y to (cover height minus title bar height), passed to the top bar as its
     * alpha; for example, y=225 over a 450px span gives 0.5.
     */
    float scrollProgress;//头图滚动的进度
    /**
     * The edit screen is started through the activity's startActivityForResult, so the result with
     * this code is delivered to the activity.
     */
    public static final int REQUEST_CODE_EDIT_PROFILE = 308;

    /**
     * Joins the profile's user id (empty when null) with a hash computed from this controller, so
     * two controllers showing the same user still get distinct timeout keys.
     */
    protected String getTimeoutKey() {
        return StringUtil.nullToEmpty(viewModel.getUserId()) + ObjectUtil.hashAll(this);
    }

    @Override
    protected void initView() {
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches by view id; on the user's own profile, the common-friends and friends
                // entries do nothing.
                switch (v.getId()) {
                    case R.id.recent_visitors_wrapper:// 最近访客
                        viewModel.startActivity(RecentVisitorActivity.createIntent(viewModel.getUserId()));
                        // Only the stat label depends on whether the profile is the user's own;
                        // the visitor screen opens in both cases.
                        if (viewModel.isSelf()) {
                            Stat.logEvent("我自己profile点击查看最近来访");

                        } else {
                            Stat.logEvent("我自己profile查看他人profile点击查看最近来访");
                        }
                        break;
                    case R.id.action_wrapper://TA的动态
                        viewModel.startActivity(SentFeedActivity.createIntent(viewModel.getUserId()));
                        Stat.logEvent("他人profile点击所有动态");
                        break;
                    case R.id.common_friends_wrapper:// 共同好友
                        if (!viewModel.isSelf()) {
                            viewModel.startActivity(CommonFriendActivity.newIntent(viewModel.getUserId()));
                            Stat.logEvent("他人profile点击共同好友");
                        }
                        break;
                    case R.id.friends_wrapper://TA的好友
                        if (!viewModel.isSelf()) {
                            Stat.logEvent("他人profile点击好友");
                            viewModel.startActivity(MyFriendsActivity.createIntent(viewModel.getUserId(),false));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // A single listener serves all four wrappers, and the switch above tells them apart.
        ViewUtils.setOnClickAll(onItemClickListener, viewModel.recentVisitorWrapper,
                viewModel.commonFriendWrapper, viewModel.actionWrapper, viewModel.friendsWrapper);

        //发私信
        ViewUtils.setOnClick(viewModel.sendMessageTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat flow runs only when Sentinel.tryOpenCampusInfo returns false; when it
                // returns true, the click does nothing else.
                if(! Sentinel.tryOpenCampusInfo(getActivity())){
                    if (viewModel.getUserId() != null) {
                        ChatInfo chatInfo = App.getApplicationComponent().getIMModel().findSingleChatInfo(viewModel.getUserId());
                        // An existing chat opens directly; a chat id of 0 is treated the same as
                        // having no chat and leads to creating one.
                        if (chatInfo != null && chatInfo.chatId() != 0L) {
                            viewModel.startActivity(ChattingActivity.createIntent(chatInfo.chatId(), viewModel.getUserId()));
                        } else {
                            // If the user dismisses the dialog, the timeout is cancelled, so later
                            // create-chat success or failure events fail their isPending check and
                            // are ignored.
                            viewModel.showPreparingDialog(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    TimeoutChecker.cancel(getTimeoutKey());
                                }
                            });
                            // The result comes back as events tagged Token.createChatResult, not
                            // as a return value, and is handled by the last two handlers.
                            App.getApplicationComponent().getIMAction()
                                    .createChat(Token.blank, CollectionUtil.listOf(viewModel.getUserId()));
                            // If neither handler cancels the key within 10 seconds, a toast is
                            // shown and the dialog is closed; the dialog is shown before this is
                            // scheduled.
                            TimeoutChecker.schedule(getTimeoutKey(),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShortToast("发起私信会话超时");
                                            viewModel.dismissPreparingDialog();
                                        }
                                    }, 10, TimeUnit.SECONDS);
                        }
                    }
                    // This stat is logged whenever the Sentinel check passes, even when the user
                    // id is null.
                    if (!viewModel.isSelf()) {
                        Stat.logEvent("他人profile点击私信");
                    }
                }
            }
        });
        //加好友
        ViewUtils.setOnClick(viewModel.addFriendTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(! Sentinel.tryOpenCampusInfo(getActivity())){
                    // Sent with an empty third argument; a network failure shows a toast, and
                    // success re-renders the view through the BaseEvent handler.
                    accountAction.addFriendAsync(addFriendToken,viewModel.getUserId(),"");
                }
            }
        });
        //修改个人资料
        ViewUtils.setOnClick(viewModel.editProfileTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(ProfileEditActivity.createIntent(), REQUEST_CODE_EDIT_PROFILE);
            }
        });
        //pop menu cover 点击 隐藏菜单
        ViewUtils.setOnClick(viewModel.popupCover, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.toggleMoreMenu();
            }
        });
        //举报用户
        ViewUtils.setOnClick(viewModel.optionReportUser, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToastRes(R.string.hint_constructing);
                viewModel.toggleMoreMenu();
            }
        });
        //删除好友
        ViewUtils.setOnClick(viewModel.optionDelFriend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the confirmation dialog opens.
                viewModel.toggleMoreMenu();

                CommonDialog.builder(getActivity())
                        .setCancelText("取消").dismissOnCancel()
                        .addItem("删除好友")
                        .setOnItemClickListener(new CommonDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, CharSequence cancelBtn, int which) {
                                // The delete request is sent, and the local single chat with this
                                // user is removed right away without waiting for the reply;
                                // success later re-renders the view.
                                accountAction.deleteFriend(delFriendToken, viewModel.getUserId());
                                IMModel imModel = App.getApplicationComponent().getIMModel();
                                ChatInfo chatInfo = imModel.findSingleChatInfo(viewModel.getUserId());
                                if (chatInfo != null) {
                                    imModel.removeChatInfo(chatInfo);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setTitle("确认删除该好友吗？")
                        .setCancelable(true)
                        .build()
                        .show();
            }
        });

        ViewUtils.setOnClick(viewModel.avatarRiv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery on the single avatar image at index 0, but only when a user is
                // loaded and the avatar string is non-empty.
                User user = viewModel.loadUser();
                if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                    Intent intent = SwipeImageActivity.createIntent(false,
                            CollectionUtil.listOf(user.getAvatar()),0);
                    viewModel.startActivity(intent);
                }
            }
        });

        // 监听 scrollView 滚动，当滚动到大于一定值时 change title bar background
        viewModel.vScrollView.setOnScrollChangedListener(new ObservedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                // The state threshold is cover minus title bar minus 44dp. For example, with a
                // 600px cover, a 150px bar and 132px of padding, it is 318: y>318 sets state 1,
                // y<318 sets state 0, and y==318 leaves it unchanged. The state checks keep
                // applyState from running on every scroll event.
                float height_cover = App.getInstance().getResources().getDimension(R.dimen.height_profile_back);
                float height_titlebar = App.getInstance().getResources().getDimension(R.dimen.height_activity_header);
                int padding_top = ViewUtils.dpToPx(44.0F);
                //根据滚动位置切换标题栏状态
                if (viewModel.topbar.getState() != 1 && y > (1.0f * (height_cover - height_titlebar - padding_top))) {
                    viewModel.topbar.setState(1).applyState();
                } else if (viewModel.topbar.getState() != 0 && y < (1.0f * (height_cover - height_titlebar - padding_top))) {
                    if (viewModel.topbar.getState() != 0) {
                        viewModel.topbar.setState(0).applyState();
                    }
                }
                //根据滚动距离更新标题栏进度
                if (y < (1.0f * (height_cover - height_titlebar)) || scrollProgress < 1.0f) {
                    scrollProgress = (y * 1.0f) / (height_cover - height_titlebar);
                    viewModel.topbar.setTopBarAlpha(scrollProgress);
                }
            }
        });
    }

    @Override
    public void onViewCreatedFragment(View view, Bundle savedInstanceState) {
        // The base class runs first, before the requests below are sent.
        super.onViewCreatedFragment(view, savedInstanceState);

        //获取最近访客
        accountAction.getRecentVisitors(recentVisitorsToken, viewModel.getUserId(), null);

        //获取 Profile
        accountAction.getProfile(getProfileToken, viewModel.getUserId());

        //请求共同好友
        if (!viewModel.isSelf()) {
            // These two requests are made only for another user's profile, which is why the
            // matching render methods run only there.
            accountAction.getCommonFriends(commonFriendsToken, viewModel.getUserId(), null);
            accountAction.getFriendList(friendListToken,viewModel.getUserId(),null);
        }

        //请求 TA/你 的动态
        feedAction.loadUserFeeds(sentFeedUpdateToken, viewModel.getUserId(), null);
    }

    /********************************************
     * EventBus handlers
     ********************************************/

    public void onEventMainThread(BaseRcError rcError) {
        // An rc error is logged only for the friend-list request; all others are ignored here.
        if (rcError.matchesToken(friendListToken)) {
            Timber.e("获取好友列表失败");
        }
    }

    /**
     * Every network failure is only logged, except a failed add-friend request, which also tells
     * the user.
     */
    public void onEventMainThread(BaseNetError error) {
        if (error.matchesToken(recentVisitorsToken)) {
            Timber.w(error.getError(), "请求最近访客失败");
        } else if (error.matchesToken(delFriendToken)) {
            Timber.w(error.getError(), "请求解除好友关系失败");
        } else if (error.matchesToken(getProfileToken)) {
            Timber.w(error.getError(), "获取 profile 失败");
        } else if (error.matchesToken(commonFriendsToken)) {
            Timber.w(error.getError(), "获取共同好友失败");
        } else if (error.matchesToken(sentFeedUpdateToken)) {
            Timber.w(error.getError(), "获取用户动态失败");
        } else if (error.matchesToken(friendListToken)) {
            Timber.w(error.getError(), "获取好友列表失败");
        } else if (error.matchesToken(addFriendToken)) {
            Timber.w(error.getError(), "添加好友失败");
            ToastUtils.showShortToast("发送好友请求失败");
        }
    }

    //Receive from UserModel
    public void onEventMainThread(UserModel.VisitorCacheUpdateEvent event) {
        if (event.matchesToken(recentVisitorsToken)) {
            Timber.d("获取最近访客成功");
            // Only the visitor section is redrawn, not the whole view.
            viewModel.renderVisitors();
        }
    }

    public void onEventMainThread(BaseEvent event) {
        // BaseEvent acts as the generic success reply for the delete and add requests, and both
        // cases re-render the whole view.
        if (event.matchesToken(delFriendToken)) {
            Timber.i("成功发送请求, 与 userId: %s 解除好友关系", viewModel.getUserId());
            ToastUtils.showShortToast("已发送删好友请求");
            //重载UI
            viewModel.render();
        }else if(event.matchesToken(addFriendToken)){
            Timber.i("成功发送加好友请求, 对方 userId: %s", viewModel.getUserId());
            Timber.i( "已发送加好友请求");
            //重载UI
            viewModel.render();
        }
    }

    public void onEventMainThread(AccountAction.UserProfileUpdateEvent event) {
        // No token check is made here, so any profile update event re-renders this screen,
        // including one started by another screen.
        Timber.i("获取 profile 成功");
        viewModel.render();
    }

    public void onEventMainThread(UserModel.CommonFriendUpdateEvent event) {
        if (event.matchesToken(commonFriendsToken)) {
            Timber.i( "获取共同好友成功");
            viewModel.renderCommonFriends();
        }
    }

    public void onEventMainThread(FeedModel.UserSentFeedUpdateEvent event) {
        if (event.matchesToken(sentFeedUpdateToken)) {
            Timber.i( "获取用户动态成功");
            viewModel.renderActions();
        }
    }

    public void onEventMainThread(UserModel.FriendListUpdateEvent event) {
        if (event.matchesToken(friendListToken)) {//获取好友列表成功
            Timber.i( "获取好友列表成功");
            viewModel.renderFriends();
        }
    }

    //客户端创建聊天的失败，成功在onEventMainThread(ChatInfoUpdateEvent event)回调
    public void onEventMainThread(IMAction.CreateChatFail fail) {
        // Chat creation events carry the shared Token.createChatResult rather than a per-screen
        // token, so every open profile controller receives them; only the one whose timeout is
        // pending handles it. On failure the timeout is cancelled and the dialog closed before the
        // reason is shown. A generic message is used when the reason is empty.
        if (fail.matchesToken(Token.createChatResult) && TimeoutChecker.isPending(getTimeoutKey())) {
            Timber.d("创建聊天失败");
            TimeoutChecker.cancel(getTimeoutKey());
            viewModel.dismissPreparingDialog();
            ToastUtils.showShortToast(StringUtil.defaultIfEmpty(((IMAction.CreateChatFail) fail).getReason(), "无法发送私信, 请稍后再试"));
        }
    }

    //客户端创建聊天的成功，失败在onEventMainThread(CreateChatFail fail)回调
    public void onEventMainThread(IMModel.ChatInfoUpdateEvent event) {
        // Unlike the failure handler, this one logs before checking isPending. Only the controller
        // whose timeout is pending cancels it, closes the dialog, and looks up the new chat by
        // user id. If the lookup finds nothing, the dialog is closed and no chat is opened.
        if (event.matchesToken(Token.createChatResult)) {
            Timber.d("创建聊天成功");
            if (TimeoutChecker.isPending(getTimeoutKey())) {//聊天没有timeout
                TimeoutChecker.cancel(getTimeoutKey());
                viewModel.dismissPreparingDialog();
                IMModel imModel = App.getApplicationComponent().getIMModel();
                ChatInfo chatInfo = imModel.findSingleChatInfo(viewModel.getUserId());
                if (chatInfo != null) {
                    viewModel.startActivity(ChattingActivity.createIntent(chatInfo.chatId(), viewModel.getUserId()));
                }
            }
        }
    }
}
