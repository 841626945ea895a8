/*
 * Reacts to event-bus results of approve-friend and add-friend requests for the friend notice
 * list. When a matching success or network error arrives, it reloads the notices. It then closes
 * the activity if no notices remain, or renders the list again otherwise.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.module.notice.NoticeListController;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.util.CollectionUtil;

public class FriendNoticeController<T extends FriendNoticeViewBundle> extends NoticeListController<T> {
    /**
     * ContactFriendItemController builds its approval token with the same key, "approveFriend",
     * through its own EventToken.forKey call.
     */
    public static final EventToken approveFriendToken = EventToken.forKey("approveFriend");
    public static final EventToken addFriendToken = EventToken.forKey("addFriend");

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event.matchesToken(approveFriendToken) || event.matchesToken(addFriendToken)) {
            viewModel.autoRender();
            if (CollectionUtil.isNullOrEmpty(viewModel.getNotices())) {
                viewModel.getActivity().finish();
            } else {
                viewModel.render();
            }
        }
    }

    public void onEventMainThread(BaseNetError event) {
        // The notices are reloaded on every network error, before the token check. The toast and
        // the finish-or-render step happen only for the two friend tokens.
        viewModel.autoRender();
        if (event.matchesToken(approveFriendToken) || event.matchesToken(addFriendToken)) {
            ToastUtils.showShortToast("请求失败了T_T，再试一下吧~");
            if (CollectionUtil.isNullOrEmpty(viewModel.getNotices())) {
                viewModel.getActivity().finish();
            } else {
                viewModel.render();
            }
        }
    }
}
