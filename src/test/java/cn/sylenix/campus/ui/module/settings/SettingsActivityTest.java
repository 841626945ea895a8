/*
 * Opens settings from the profile tab of the campus screen and checks several behaviours against
 * the StandIn server. These are the version label, the update check with no newer version, an
 * optional update dialog and a forced one, and the agreement link. The update answers are switched
 * by system properties that this test sets between clicks, and the @After method clears them
 * afterwards. The checks run in sequence on one settings activity.
 */
package cn.sylenix.campus.ui.module.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.profile.ProfileFragment;
import cn.sylenix.campus.ui.module.verify.ProtocolActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.sylenix.campus.Views.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 39: settings from the own tab: the version, "already newest", an update, a forced update,
 * and the user agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @After
    public void noNewerVersion() {
        System.clearProperty("standin.latestVersionCode");
        System.clearProperty("standin.forceUpdate");
    }

    @Test
    public void settingsCheckForUpdatesAndOpenTheAgreement() throws Exception {
        StandIn.signUp("13900130041", "设置君");
        // Opens the campus screen directly on the profile tab, so the profile fragment is among
        // the attached fragments.
        CampusActivity campus = Robolectric.buildActivity(CampusActivity.class,
                CampusActivity.createIntentForTab(ProfileFragment.TAB_INFO)).setup().get();
        // Finds the profile fragment among the attached fragments and taps the view showing the
        // settings text in its layout.
        for (Fragment f : campus.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                tap(f.getView(), "设置");
            }
        }
        // The tap only records the intent, so the settings activity is built from it here.
        Intent intent = shadowOf(campus).getNextStartedActivity();
        final Activity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The version label must show this exact version string.
        assertEquals("1.5.0.4", ((TextView) settings.findViewById(R.id.version_code_tv)).getText().toString());

        settings.findViewById(R.id.check_for_update).performClick();
        // With no property set, the check ends in the toast for being up to date.
        StandIn.waitFor("already newest", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // With a newer version code set, the next check is expected to show the update dialog
        // titled with that code.
        System.setProperty("standin.latestVersionCode", "58");
        settings.findViewById(R.id.check_for_update).performClick();
        StandIn.waitFor("the update dialog", () -> "发现新版本 58".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("以后再说", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Choosing to postpone closes the dialog and leaves settings open.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(settings.isFinishing());

        // Marks the same version as forced, and the next check shows a dialog that cannot be
        // cancelled and has no postpone button.
        System.setProperty("standin.forceUpdate", "true");
        settings.findViewById(R.id.check_for_update).performClick();
        // The title matches the first dialog, so the wait also requires a different dialog object,
        // or the old one would end the wait at once.
        StandIn.waitFor("the forced update", () -> ShadowAlertDialog.getLatestAlertDialog() != update
                && "发现新版本 58".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // Dismissing the forced dialog makes settings finish, which is awaited below.
        forced.dismiss();
        StandIn.waitFor("the screen left with the dismissed forced update", settings::isFinishing);

        // Settings is finishing but still answers clicks, and the agreement link starts
        // ProtocolActivity.
        settings.findViewById(R.id.user_protocol).performClick();
        assertEquals(ProtocolActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
