/*
 * Runs the verify screen under Robolectric against the StandIn server, whose smsCode returns the
 * code last sent to a number, or null if none was sent. The main test enters a phone number,
 * requests a code, types the code back and expects to land on LocateActivity as a signed-in user.
 * Other tests cover a number that is too short, a number that is too long, a wrong code with the
 * agreement box unticked and then ticked, the agreement page, and the kick-off dialog. The server
 * handle is kept in a static field so each test can read sent codes directly.
 */
package cn.sylenix.campus.ui.module.verify;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.ui.module.locate.LocateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.CampusServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1 on the launcher's own form (App first, then VerifyActivity): the phone, the code the
 * stand-in sent with the agreement ticked, then the next screen; the refusals; the agreement page (job 2);
 * the kick-off dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    /**
     * Kept from the start call so tests can look up the SMS code the server recorded for each
     * number.
     */
    private static CampusServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void theSentCodeSignsANewPhoneUpAndLeadsToTheSchoolSearch() throws Exception {
        // Built without an intent, as the launcher would start it.
        final VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        EditText phoneEt = (EditText) activity.findViewById(R.id.verify_phone_num_et);
        phoneEt.setText("13900120001");
        // The field reformats the eleven digits into groups of 3, 4 and 4 separated by spaces.
        assertEquals("139 0012 0001", phoneEt.getText().toString());
        // The agreement box starts ticked, so typing the code goes straight to the check.
        assertTrue(((CheckBox) activity.findViewById(R.id.verify_checkbox)).isChecked());
        activity.findViewById(R.id.verify_get_code_tv).performClick();
        // Sending the code is asynchronous, so the test waits until the server has recorded one.
        StandIn.waitFor("the SMS code", () -> server.smsCode("13900120001") != null);

        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(server.smsCode("13900120001"));
        // Typing the code is enough to submit it, and the next screen appears without any button
        // press.
        StandIn.waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AccountModel account = App.getApplicationComponent().getAccountModel();
        assertEquals("13900120001", account.getPhoneNo());
        // The newly signed-up user is expected in state 0.
        assertEquals(0, account.getUser().getState());
        // The sign-in's sync ends in this test, not in the App of the next one.
        SyncModel sync = App.getApplicationComponent().getSyncModel();
        // Waits for the share parameters, which mark the end of the sync started by the sign-in.
        StandIn.waitFor("the sync", () -> sync.getShareParam() != null);
    }

    @Test
    public void aShortNumberGetsNoCode() {
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.verify_phone_num_et)).setText("1390012000");
        // Ten digits fail the format check before any request is made.
        activity.findViewById(R.id.verify_get_code_tv).performClick();
        assertEquals("号码格式似乎有问题哦", ShadowToast.getTextOfLatestToast());
        // No code was recorded for the short number, so no request reached the server.
        assertNull(server.smsCode("1390012000"));
    }

    @Test
    public void aNumberWithADigitTooManyIsCutToElevenDigits() {
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        EditText phoneEt = (EditText) activity.findViewById(R.id.verify_phone_num_et);
        phoneEt.setText("139001200045");
        // Only the first eleven of the twelve digits are kept: 139001200045 becomes 13900120004,
        // shown as 139 0012 0004.
        assertEquals("139 0012 0004", phoneEt.getText().toString());
    }

    @Test
    public void aCodeIsCheckedOnlyWithTheAgreementAndAWrongOneIsRefused() throws Exception {
        final VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.verify_phone_num_et)).setText("13900120002");
        activity.findViewById(R.id.verify_get_code_tv).performClick();
        StandIn.waitFor("the SMS code", () -> server.smsCode("13900120002") != null);
        String code = server.smsCode("13900120002");
        // Adds one modulo a million and pads to six digits, so the result always differs from a
        // six-digit code: 999999 becomes 000000 and 004521 becomes 004522.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);

        // Unticks the box that starts ticked, so entering the code gives the agreement toast
        // instead of a check.
        activity.findViewById(R.id.verify_checkbox).performClick();
        ((EditText) activity.findViewById(R.id.verify_code_et)).setText(wrong);
        assertEquals("用户协议这么萌，为什么不接受她T_T", ShadowToast.getTextOfLatestToast());
        // Ticking the box again checks the code already entered, which is the wrong one.
        activity.findViewById(R.id.verify_checkbox).performClick();
        StandIn.waitFor("the refusal", () -> "验证码和手机不匹配".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no activity and leaves the account signed out.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(App.getApplicationComponent().getAccountModel().isLoggedIn());
        // The refusal leaves the server's stored code for the number unchanged.
        assertEquals(code, server.smsCode("13900120002"));
    }

    @Test
    public void theAgreementLinkOpensTheAgreement() {
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        // The link starts ProtocolActivity, which is built from the recorded intent to check its
        // title and text.
        activity.findViewById(R.id.verify_protocol_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
        assertEquals("用户协议", ((TextView) protocol.findViewById(R.id.top_bar_title)).getText().toString());
        assertTrue(((TextView) protocol.findViewById(R.id.protocol_text)).getText().toString().contains("校园认证"));
    }

    @Test
    public void aKickedOffPhoneGetsTheNoticeAndItsNumberBack() {
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class,
                VerifyActivity.createPhoneIntent("13900120003", true)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.kick_off_dialog),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("139 0012 0003",
                ((EditText) activity.findViewById(R.id.verify_phone_num_et)).getText().toString());
        // The dialog's confirm button only closes it, and the screen stays as it was.
        dialog.findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
