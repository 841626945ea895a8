/*
 * Loads a user's friend list through the account action and renders it into the friend list view.
 * Every request carries friendListToken, and each event handler drops events whose token does not
 * match, so only replies to this controller's requests change the view. A list update re-reads the
 * stored friends from the user model; errors only re-render. In both cases the event's retryable
 * flag selects which finish callback runs, and its silent flag is passed on. The first refresh
 * starts in onPostCreateActivity, and the top bar's right button offers an address-book upload.
 */
package cn.sylenix.campus.ui.module.friendlist;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.AccountAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.ListWrapper;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.autorender.AutoRenderedActivityController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnPostCreateActivity;
import cn.sylenix.campus.ui.common.user.UserListController;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.DialogProvider;
import cn.sylenix.campus.ui.widget.dialog.CommonDialog;

import java.util.ArrayList;

import timber.log.Timber;

public class FriendListController extends UserListController<FriendListViewBundle>
    implements AutoRenderedActivityController, EventBusActivityController, OnPostCreateActivity {

    /**
     * The tag passed with each friend-list request and matched against every incoming event.
     */
    public final EventToken friendListToken = EventToken.of(this, "friendList");
    AccountAction accountAction = App.getApplicationComponent().getAccountAction();
    AccountModel accountModel = App.getApplicationComponent().getAccountModel();
    UserModel userModel = App.getApplicationComponent().getUserModel();

    @Override
    protected void onRefresh() {
        // Refresh passes null where onLoadMore passes the last shown user id.
        accountAction.getFriendList(friendListToken, viewModel.getUserId(), null);
    }

    @Override
    protected void onLoadMore() {
        accountAction.getFriendList(friendListToken, viewModel.getUserId(), viewModel.getLastUserId());
    }

    public void onEventMainThread(UserModel.FriendListUpdateEvent event) {
        Timber.d("received: FriendListUpdateEvent");
        // Logged before the check, so the log also shows events meant for other tokens.
        if (!event.matchesToken(friendListToken)) {
            return;
        }
        Timber.d("Event matched");

        boolean silent = event.isSilent();

        ListWrapper<User> wrapper = userModel.getFriendList(viewModel.getUserId());
        // An absent wrapper or item list becomes an empty list, so setUsers never gets null.
        viewModel.setUsers(wrapper != null && wrapper.getItems() != null ? wrapper.getItems() : new ArrayList<User>());
        viewModel.render();

        // Retryable events end the refresh and the others end the load-more; for example, a
        // retryable silent update calls onRefreshFinished(true).
        if (event.isRetryable()) {
            onRefreshFinished(silent);
        } else {
            onLoadFinished(silent);
        }
    }

    public void onEventMainThread(BaseRcError e) {
        Timber.d("received: BaseRcError: %s", e);
        if (!e.matchesToken(friendListToken)) {
            return;
        }
        Timber.d("Event matched");

        // Re-renders with the users already held, then ends the matching refresh or load.
        viewModel.render();

        if (e.isRetryable()) {
            onRefreshFinished(e.isSilent());
        } else {
            onLoadFinished(e.isSilent());
        }
    }

    public void onEventMainThread(BaseNetError e) {
        Timber.d("received: BaseNetError: %s", e);
        if (!e.matchesToken(friendListToken)) {
            return;
        }

        viewModel.render();

        if (e.isRetryable()) {
            onRefreshFinished(e.isSilent());
        } else {
            onLoadFinished(e.isSilent());
        }
    }

    @Override
    protected void initView() {
        super.initView();

        ViewUtils.setOnClick(viewModel.topBar.vRightImgBtn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Stat.logEvent("管理我的好友内通讯录点击");

                final CommonDialog dialog = CommonDialog.builder(getActivity())
                    .setContentView(R.layout.activity_my_friends_dialog_upload_contacts)
                    .setCancelText("取 消").dismissOnCancel()
                    .setConfirmText("确 定")
                    .setOnConfirmClickListener(new CommonDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, CharSequence options, int which) {
                            try {
                                dialog.dismiss();
                                final Dialog progressDialog = DialogProvider.showProgressDialog(getActivity(), "正在上传, 请稍等");
                                // The phone-number read and the upload run as one task, submitted
                                // serially under this class's simple name.
                                App.getApplicationComponent().getExecutorManager().submitSerial(FriendListController.class.getSimpleName(),
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            ArrayList<String> contactList = App.getApplicationComponent().getContactModel()
                                                .getPhoneNumbers();
                                            // The upload's token has no owner, so none of this
                                            // controller's handlers matches its events.
                                            App.getApplicationComponent().getAccountAction().uploadContacts(EventToken.of(null, "unused"),
                                                contactList);
                                            // Posting through the root view dismisses the progress
                                            // dialog on the UI thread once the upload call
                                            // returns.
                                            viewModel.getRootView().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        progressDialog.dismiss();
                                                    } catch (Throwable e) {
                                                    }
                                                }
                                            });
                                        }
                                    });
                            } catch (Exception e) {
                            }
                        }
                    }).setCancelable(true).build();

                // The dialog is shown only if filling in the bound phone number succeeds; any
                // exception there skips show().
                try {
                    TextView messageTv = (TextView) dialog.getContentView().findViewById(R.id.phone_no_tv);
                    messageTv.setText(String.format("当前绑定手机: %s", accountModel.getUser().getPhoneNum()));
                    dialog.show();
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void onPostCreateActivity() {
        // The first refresh waits until the activity is created.
        refresh();
    }

}
