/*
 * Handles the taps on one friend-request row and the network errors from answering that request.
 * Approve and reject send the row's notice to the account action with true or false, each tagged
 * with a token built from the notice id. Error events carrying that same token make both answer
 * buttons visible and show a short toast. The controller reads the notice from its view bundle, so
 * the bundle must hold a notice before any tap.
 */
package cn.sylenix.campus.ui.module.notice.addfriend;

import android.view.View;

import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusFragmentController;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class AddFriendItemController extends GeneralController<AddFriendItemViewBundle> implements EventBusFragmentController {

    AccountAction accountAction = ServiceLocator.getAccountAction();

    AccountModel accountModel = ServiceLocator.getAccountModel();

    NoticeModel noticeModel = ServiceLocator.getNoticeModel();

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vRejectBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument false means reject; the approve listener below sends the
                // same notice with true.
                accountAction.replyFriendRequest(createApproveToken(), viewModel.notice, false);
            }
        });
        ViewUtils.setOnClick(viewModel.vApproveBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountAction.replyFriendRequest(createApproveToken(), viewModel.notice, true);
            }
        });
        ViewUtils.setOnClick(viewModel.vAvatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while reading the user id or building the intent is caught and
                // logged, so the profile does not open. The stat event below is outside the try,
                // so it is still recorded.
                try {
                    viewModel.startActivity(ProfileActivity.makeIntent(viewModel.notice.getRelationNotice().getUser().getUserId()));
                } catch (Throwable e) {
                    Timber.e(e, "wtf");
                }
                Stat.onEvent("好友请求内页点击查看profile");
            }
        });
    }

    // Token shared by the approve/reject request of this notice and its result events
    private EventToken createApproveToken() {
        // The token is rebuilt from the notice id on each call instead of being stored. For
        // example, a notice id of 42 gives the key "42approveFriend".
        return EventToken.of(this, viewModel.notice.getNoticeId() + "approveFriend");
    }

    public void onEventMainThread(BaseEvent event) {
        if (event.matches(createApproveToken())) {
        }
    }

    /**
     * Only errors whose token matches this row's notice are handled, so failures for other rows
     * leave this row alone.
     */
    public void onEventMainThread(BaseNetError e) {
        if (e.matches(createApproveToken())) {
            ViewUtils.showViews(viewModel.vRejectBtn);
            ViewUtils.showViews(viewModel.vApproveBtn);
            ToastUtils.showShortToast("请求失败了T_T，再试一下吧~");
        }
    }
}
