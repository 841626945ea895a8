/*
 * Controls one user row from a search: tapping the row opens that user's profile, and tapping the
 * add-friend icon sends a friend request. Both taps first call Sentinel.tryOpenCampusInfo, and a
 * true result stops the action. The request's outcome comes back as bus events tagged with
 * addFriendToken. Success marks the user's relation type as 2 and re-renders the row; a network
 * error shows a toast.
 */
package cn.sylenix.campus.ui.module.connection;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.module.friendlist.IndirectFriendsActivity;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class SearchedUserItemController extends GeneralController<SearchedUserItemViewBundle>
        implements EventBusActivityController {


    protected AccountAction accountAction = App.getApplicationComponent().getAccountAction();

    protected final EventToken addFriendToken = EventToken.of(this, "AddFriend");

    @Override
    protected void initView() {


        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TinyUser user = viewModel.getUser();
                // A missing user or user id skips navigation, but the stat event below is still
                // logged.
                String userId = user == null ? null : user.getUserId();
                if(userId != null){
                    if(Sentinel.tryOpenCampusInfo(getActivity())){
                        return;
                    }
                    viewModel.startActivity(ProfileActivity.newIntent
                            (userId));
                }
                Stat.logEvent("搜索内页点击查看profile");

            }
        });
        ViewUtils.setOnClick(viewModel.applyFriendIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Sentinel.tryOpenCampusInfo(getActivity())){
                    return;
                }
                // The request is asynchronous; its result arrives in one of the onEventMainThread
                // handlers, matched by addFriendToken.
                accountAction.addFriendAsync(addFriendToken, viewModel.getUser().getUserId(), "");

                trackAddFriend();
            }
        });
    }

    private void trackAddFriend() {
        // Which stat event is logged depends on the host: a ConnectionFragment, an
        // IndirectFriendsActivity, both or neither.
        if (viewModel.getFragment() != null && viewModel.getFragment() instanceof ConnectionFragment) {
            Stat.logEvent("搜索内页点击加好友");
        }
        if (viewModel.getActivity() instanceof IndirectFriendsActivity) {
            Stat.logEvent("我的校园网络内点击加好友");
        }
    }

    /**
     * Only errors carrying this row's token are reported, so other rows' requests don't trigger
     * this toast.
     */
    public void onEventMainThread(BaseNetError eventBus) {
        if (eventBus.matchesToken(addFriendToken)) {
            ToastUtils.showShortToast("发送好友请求失败");
        }
    }
    public void onEventMainThread(BaseEvent eventBus) {
        if (eventBus.matchesToken(addFriendToken)) {
            ToastUtils.showShortToast("成功发送加好友请求");
            // The relation type is changed locally, without a refetch, and the row is re-rendered
            // to reflect it.
            viewModel.getUser().setRelationType(2);
            viewModel.render();
        }
    }
}
