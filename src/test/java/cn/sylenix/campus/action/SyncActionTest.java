package cn.sylenix.campus.action;

import cn.sylenix.campus.App;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.model.SyncModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.CampusServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 47: a first sign-in syncs the share texts and urls, switches and server time from the server,
 * as a start with a saved account does.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncActionTest {
    private static CampusServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void aFirstSignInSyncs() throws Exception {
        SyncModel syncModel = App.getApplicationComponent().getSyncModel();
        assertNull(syncModel.getShareParam());
        StandIn.signUp("13900110101", "李雷");
        StandIn.waitFor("the sync", () -> syncModel.getShareParam() != null);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/page/post.html?id={idAlias}",
                syncModel.getShareParam().getSharePostFeedUrl());
    }
}
