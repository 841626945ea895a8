/*
 * Opens the phone verification screen or skips it. Callers build its intent with one of three
 * factories, which set an unauth code, or a phone number to prefill together with a kicked-off
 * flag. onCreate first shows a notice if the user was kicked off. It then either jumps to
 * CampusActivity, when a user id is stored and no code was passed, or resets the registration
 * model and builds the verify bundle with VerifyController, prefilling the phone. onStart and
 * onStop bracket a stay-time stat for this page.
 */
package cn.sylenix.campus.ui.module.verify;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.widget.dialog.AnoleAlertDialog;
import cn.sylenix.campus.ui.widget.dialog.AnoleDialog;

public class VerifyActivity extends PanActivity {
    public static final String EXTRA_UNAUTH_CODE = "UNAUTH_CODE";
    public static final String EXTRA_PHONE_NO = "PhoneNo";
    public static final String EXTRA_IS_KICK_OFF = "isKickOff";

    public static Intent createUnauthCodeIntent(int code) {
        Intent intent = new Intent(App.getInstance(), VerifyActivity.class);
        intent.putExtra(EXTRA_UNAUTH_CODE, code);
        return intent;
    }

    public static Intent createIntent() {
        return new Intent(App.getInstance(), VerifyActivity.class);
    }

    /**
     * This factory starts from createIntent and sets no unauth code, so onCreate reads -1 for it.
     */
    public static Intent createPhoneIntent(String phoneNo, boolean isKickOff) {
        Intent intent = createIntent();
        intent.putExtra(EXTRA_PHONE_NO, phoneNo);
        intent.putExtra(EXTRA_IS_KICK_OFF, isKickOff);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify);

        // -1 means no code was passed. Any code of 0 or above forces the form, even for a user who
        // already has an id.
        int code = getIntent().getIntExtra(EXTRA_UNAUTH_CODE, -1);
        String prefillPhoneNo = getIntent().getStringExtra(EXTRA_PHONE_NO);
        boolean isKickOff = getIntent().getBooleanExtra(EXTRA_IS_KICK_OFF, false);
        showKickOffDialog(isKickOff);

        // The form is skipped only when a user id is stored and there is no code. finish() then
        // removes this screen from the back stack.
        if (null != App.getApplicationComponent().getAccountModel().getUser().getUserId() && code < 0) {  //已认证, 但无验证码
            startActivity(CampusActivity.createIntent());
            finish();
        } else {
            // The registration state is cleared before the form is built, so it starts without the
            // previous session's state.
            App.getApplicationComponent().getRegisterModel().reset();
            VerifyViewBundle viewBundle = Pan.with(this, VerifyViewBundle.class)
                .controlledBy(VerifyController.class)
                .build();
            // The phone is set before render; prefillPhoneNo is null when the intent carried no
            // phone.
            viewBundle.setPendingPhone(prefillPhoneNo);
            viewBundle.render();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Stat.startStay("验证码页面停留时长");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Stat.endStay("验证码页面停留时长");
        // Stats are sent on every stop, after the stay timer has been closed.
        Stat.sendStatsAsync();
    }

    /**
     * Does nothing unless isKickOff is true. The dialog offers only a confirm button, which closes
     * it.
     */
    private void showKickOffDialog(boolean isKickOff) {
        if (isKickOff) {
            AnoleAlertDialog.create(this, AnoleDialog.DialogType.TEXT)
                .setMessage(getString(R.string.kick_off_dialog))
                .setPositiveButton(getString(R.string.confirm), new AnoleAlertDialog.OnAnoleBtnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
        }
    }
}
