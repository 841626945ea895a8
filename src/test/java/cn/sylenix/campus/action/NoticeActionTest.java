/*
 * Signs up the app user and a second student and puts posts on the server, one through the app's
 * send action and one from the other student. It then opens the main screen on the info tab and
 * waits for the red dot in the ConnectionFragment's view to become visible. After the other
 * student comments and a local PUSH_RECEIVED broadcast goes out, the notice model must hold
 * exactly one notice, of type 0. The order matters: the posts exist before the screen starts, and
 * the comment exists before the broadcast asks for a fetch.
 */
package cn.sylenix.campus.action;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.push.PushReceiver;
import cn.sylenix.campus.ui.module.connection.ConnectionFragment;
import cn.sylenix.campus.ui.module.main.CampusActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * Job 46: the notice polling the main screen starts fetches the new-post counts, which light the
 * discovery page's red dot, and a push makes it fetch a new notice at once.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActionTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class in @BeforeClass, so the test works against one server started
        // before it.
        StandIn.start();
    }

    @Test
    public void pollingBringsNewPostsAndNotices() throws Exception {
        StandIn.signUp("13900110091", "李雷");
        Student other = Student.signUp("13900110092", "韩梅梅");
        App.getApplicationComponent().getSendPostAction().sendPost("{\"text\":\"明天早八谁带伞\"}", 0, false)
                .get(10, TimeUnit.SECONDS);
        // This post is sent with anonymous set to 1, which is the case the red-dot wait below
        // names.
        other.call("/feed/post", "school", StandIn.SCHOOL, "content", "{\"text\":\"食堂新窗口不错\"}", "category", "0",
                "anonymous", "1");

        CampusActivity activity = Robolectric.buildActivity(CampusActivity.class,
                CampusActivity.createIntentForTab(ConnectionFragment.TAB_INFO)).setup().get();
        View redDot = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConnectionFragment) {
                // The dot is looked up in the fragment's own view, because the activity holds it
                // only through that fragment.
                redDot = fragment.getView().findViewById(R.id.red_dot);
            }
        }
        // Copied into an effectively final local so the lambda below can capture it.
        View dot = redDot;
        StandIn.waitFor("the red dot of a new anonymous post", () -> dot.getVisibility() == View.VISIBLE);

        // Takes the feedId of the first item in the other student's realtime feed, so that student
        // can comment on it.
        String feedId = other.call("/feed/realtime").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject()
                .get("feedId").getAsString();
        other.call("/feed/comment", "feedId", feedId, "content", "{\"text\":\"我带了\"}");
        // Sent through LocalBroadcastManager, so only receivers registered locally for
        // PUSH_RECEIVED get it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(PushReceiver.PUSH_RECEIVED));
        StandIn.waitFor("the new notice", () -> App.getApplicationComponent().getNoticeModel().getNotices().size() == 1);
        assertEquals(0, App.getApplicationComponent().getNoticeModel().getNotices().get(0).getType());
    }
}
