/*
 * Signs up, logs two events with one key and a screen stay, then waits for the StatRepository
 * rows, where the repeated event must have pv 2. It then sends the rows and checks the last batch
 * the server got: the user id under UI, pv and type per row, and an emptied repository. Logging 61
 * more events must then make the app send one more batch with no send call. A second test resumes
 * and pauses VerifyActivity and expects two MobclickAgent log lines naming it.
 */
package cn.sylenix.campus.stat;

import cn.sylenix.campus.App;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.ui.module.verify.VerifyActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.CampusServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 48: the app's own analytics rows (events and screen stays) reach /stat/data with the user,
 * when sent and by themselves once 61 rows were saved. Job 49: screens report to Umeng analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class StatTest {
    private static CampusServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void rowsReachTheServer() throws Exception {
        String me = StandIn.signUp("13900110051", "李雷").getUserId();
        StatRepository repository = App.getApplicationComponent().getStatRepository();
        Stat.logEvent("发现页你问我答点击");
        Stat.logEvent("发现页你问我答点击");
        Stat.startStay("聊天页").get(10, TimeUnit.SECONDS);
        Stat.endStay("聊天页").get(10, TimeUnit.SECONDS);
        // The null checks come first so getPv is called only once the event row exists; the
        // event's row is read twice.
        StandIn.waitFor("the rows saved", () -> repository.getRow("聊天页") != null
                && repository.getRow("发现页你问我答点击") != null && repository.getRow("发现页你问我答点击").getPv() == 2);
        Stat.sendStatsAsync().get(10, TimeUnit.SECONDS);

        List<JsonElement> sent = server.stats();
        // The last batch is used because server.stats() may already hold earlier batches.
        JsonObject batch = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals(me, batch.get("UI").getAsString());
        assertEquals(2, row(batch, "发现页你问我答点击").get("pv").getAsInt());
        // The two kinds of row differ only by type in the batch: 42 for the event row and 43 for
        // the stay row.
        assertEquals(42, row(batch, "发现页你问我答点击").get("type").getAsInt());
        assertEquals(43, row(batch, "聊天页").get("type").getAsInt());
        assertTrue(repository.getAllRows().isEmpty());

        // Logs the same key 61 times, then waits for exactly one batch beyond the count taken
        // before.
        for (int i = 0; i < 61; i++) {
            Stat.logEvent("搜索内页点击加好友");
        }
        StandIn.waitFor("a batch sent by itself", () -> server.stats().size() == sent.size() + 1);
        // The new batch sits at index sent.size(), right after the earlier ones; the test asserts
        // only that pv is above zero, not that it is 61.
        assertTrue(row(server.stats().get(sent.size()).getAsJsonObject(), "搜索内页点击加好友").get("pv").getAsInt() > 0);
    }

    @Test
    public void aScreenHandsItsResumeAndPauseToUmeng() {
        Robolectric.buildActivity(VerifyActivity.class).setup().pause();
        List<String> pages = new ArrayList<>();
        // Collects only the messages logged under the MobclickAgent tag, in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            pages.add(item.msg);
        }
        String page = VerifyActivity.class.getName();
        assertEquals(Arrays.asList("page resumed: " + page, "page paused: " + page), pages);
    }

    /**
     * Scans the batch's EVENT array for the first row with this key, and throws an AssertionError
     * that prints the whole batch when no row matches.
     */
    static JsonObject row(JsonObject batch, String key) {
        for (JsonElement row : batch.getAsJsonArray("EVENT")) {
            if (key.equals(row.getAsJsonObject().get("key").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no row " + key + " in " + batch);
    }
}
