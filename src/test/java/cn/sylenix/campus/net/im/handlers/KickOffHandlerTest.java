/*
 * Signs up the app user and connects the IM poster, then opens an IM session for the same user id
 * through Student.im. It waits until the application has started a next activity. That activity
 * must be VerifyActivity, and the account model must have no user id and must report not logged
 * in. Building VerifyActivity from the captured intent must then show a dialog whose message is
 * the kick_off_dialog string.
 */
package cn.sylenix.campus.net.im.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.net.im.Poster;
import cn.sylenix.campus.ui.module.verify.VerifyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 45: the IM server kicks the app off (IM 3) when the account's IM opens elsewhere; the app
 * signs out and goes back to the launcher, which says why.
 */
@RunWith(RobolectricTestRunner.class)
public class KickOffHandlerTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void kickOffLeadsBackToTheLauncherWithTheDialog() throws Exception {
        String me = StandIn.signUp("13900110081", "李雷").getUserId();
        Poster poster = App.getApplicationComponent().getPoster();
        poster.ensureConnected();
        StandIn.waitFor("IM connected", poster::isConnected);

        // Opening IM again for the app user's own id is the step that leads to the kick-off here.
        Student.im(me);
        // A one-element array lets the lambda store the intent it polls for, because locals
        // captured by lambdas must be effectively final.
        Intent[] next = new Intent[1];
        StandIn.waitFor("back at the launcher", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(VerifyActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(App.getApplicationComponent().getAccountModel().getUserId());
        assertFalse(App.getApplicationComponent().getAccountModel().isLoggedIn());

        // Built from the captured intent rather than a fresh one, so the screen gets whatever the
        // sign-out put into it.
        Robolectric.buildActivity(VerifyActivity.class, next[0]).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kick_off_dialog),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}
