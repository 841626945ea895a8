/*
 * Waits until the push preferences hold a client id, signs up a user, then waits until the
 * server's record for that user equals the kept id.
 */
package cn.sylenix.campus.push;

import cn.sylenix.campus.App;
import cn.sylenix.campus.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CampusServer;

/**
 * Job 42: the client id the push receiver kept is uploaded for the user once the phone is verified.
 */
@RunWith(RobolectricTestRunner.class)
public class PushActionTest {
    private static CampusServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void theKeptClientIdIsUploadedAtSignIn() throws Exception {
        PushPref pushPref = App.getApplicationComponent().getPushPref();
        StandIn.waitFor("the client id kept", () -> pushPref.getClientId() != null);
        String me = StandIn.signUp("13900110061", "李雷").getUserId();
        // Calling equals on the kept id is safe from null here, because the first wait already
        // required it to be non-null.
        StandIn.waitFor("the client id uploaded", () -> pushPref.getClientId().equals(server.clientId(me)));
    }
}
