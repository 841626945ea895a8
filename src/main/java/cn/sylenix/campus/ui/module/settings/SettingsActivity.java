/*
 * Shows the settings screen: a version label, a check-for-update entry and a link to the user
 * protocol, under an inner-page top bar titled "设置". onCreate sets the layout and then builds two
 * Pan bundles, each paired with its controller class, and renders the settings bundle right away.
 * Tapping check-for-update opens a progress dialog and asks UpdateAction for a check tagged with
 * the controller's own token. The result comes back as an UpdateInfoEvent on the main thread. The
 * handler closes the dialog and then shows either an update dialog or an up-to-date toast.
 */
package cn.sylenix.campus.ui.module.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.UpdateAction;
import cn.sylenix.campus.entity.UpdateInfo;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.module.verify.ProtocolActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.DialogProvider;

import timber.log.Timber;

public class SettingsActivity extends PanActivity {
    /**
     * The intent is built on the App instance rather than a calling activity, so it can be made
     * without an activity at hand.
     */
    public static Intent createIntent() {
        return new Intent(App.getInstance(), SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        SettingsViewBundle viewBundle = Pan.with(this, SettingsViewBundle.class)
            .controlledBy(SettingsController.class)
            .build();
        viewBundle.render();

        InnerpageTopbarViewBundle topbarViewBundle = Pan.with(this, InnerpageTopbarViewBundle.class)
            .controlledBy(GeneralTopbarController.class)
            .build();
        // The title is set first, and apply() is called afterwards to push it to the top bar.
        topbarViewBundle.setTitle("设置").apply();
    }

    /**
     * Holds the three views bound by id; render only fills in the version label.
     */
    @Xml(R.layout.activity_settings)
    public static class SettingsViewBundle extends ViewBundle {
        @Bind(R.id.check_for_update)
        View mCheck4update;
        @Bind(R.id.version_code_tv)
        TextView mCurrentVersion;
        @Bind(R.id.user_protocol)
        View mUserProtocol;

        @Override
        public ViewModel render() {
            // The shown version is this fixed literal and is not read at run time.
            ViewUtils.setTextSafe(mCurrentVersion, "1.5.0.4");
            return this;
        }
    }

    /**
     * Wires the two taps and receives the update result through the event bus. The token ties a
     * result to the request this controller made.
     */
    public static class SettingsController extends GeneralController<SettingsViewBundle> implements EventBusActivityController {
        /**
         * Update events that carry any other token are ignored by onEventMainThread.
         */
        private final EventToken checkUpdateToken = EventToken.of(this, "check4update");
        /**
         * Held between the tap and the result event so the handler can close it; it is null when
         * no dialog is open.
         */
        private Dialog progressDialog;
        private UpdateAction updateAction = App.getApplicationComponent().getUpdateAction();

        @Override
        protected void initView() {
            ViewUtils.setOnClick(viewModel.mCheck4update, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog = DialogProvider.showProgressDialog(viewModel.getActivity(), "正在检查更新");
                    updateAction.checkForUpdate(checkUpdateToken, false);
                }
            });
            ViewUtils.setOnClick(viewModel.mUserProtocol, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.startActivity(ProtocolActivity.createIntent());
                }
            });
        }

        public void onEventMainThread(final UpdateAction.UpdateInfoEvent event) {
            if (event.matchesToken(checkUpdateToken)) {
                // The event is sticky, so it is removed once consumed; otherwise it would be
                // delivered again to later subscribers.
                eventBus.removeStickyEvent(event);
                // The dialog is checked before dismissing because it may be null or already
                // closed.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                UpdateInfo info = event.getInfo();
                Timber.d("版本更新信息: %s", info);
                // A null info is handled like "no update" and ends in the up-to-date toast.
                if (null != info && info.isUpdate()) {
                    Dialog dialog;
                    // isForce chooses between App's forced and optional update dialogs; both are
                    // shown the same way.
                    if (info.isForce()) {
                        dialog = App.createForceUpdateDialog(getActivity(), info);
                    } else {
                        dialog = App.createUpdateDialog(getActivity(), info);
                    }
                    dialog.show();
                } else {
                    ToastUtils.showShortToast("已经是最新版本");
                }
            }
        }
    }
}
