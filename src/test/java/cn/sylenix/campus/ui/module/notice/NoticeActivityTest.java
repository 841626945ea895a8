/*
 * Checks comment and like notices. The user posts through the app's SendPostAction. The other
 * student takes the feedId of the first item in /feed/realtime, then comments on it and likes it.
 * A first NoticeActivity must show two rows, with the comment text in row 1, and finish on back. A
 * second one must show the same two as history, and the notice model must hold two history
 * notices. Clearing through the top bar menu must empty the list, and a fresh loadHistory from the
 * server must return nothing.
 */
package cn.sylenix.campus.ui.module.notice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22: another student's comment and like on the user's post come as notices; once read they
 * are history, and the clear-all menu deletes them on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void commentAndLikeNoticesBecomeHistoryThenAreCleared() throws Exception {
        StandIn.signUp("13900110031", "李雷");
        Student other = Student.signUp("13900110032", "韩梅梅");
        App.getApplicationComponent().getSendPostAction().sendPost("{\"text\":\"图书馆三楼有空位\"}", 0, false)
                .get(10, TimeUnit.SECONDS);
        // The user's post is taken as the first item of the realtime feed, being the only post
        // this test makes.
        String feedId = other.call("/feed/realtime").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject()
                .get("feedId").getAsString();
        other.call("/feed/comment", "feedId", feedId, "content", "{\"text\":\"谢谢提醒\"}");
        other.call("/feed/doLikes", "feedId", feedId);

        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, NoticeActivity.newIntent(false)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The two rows are the comment notice and the like notice.
        StandIn.waitFor("the comment and like notices", () -> rows(list) == 2);
        // The comment is expected at position 1, so this depends on the order of the two notices.
        assertEquals("谢谢提醒", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_content)).getText()
                .toString());
        // Leaving the first screen is what marks its notices read, so the next screen is expected
        // to find them as history.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class, NoticeActivity.newIntent(false)).setup().get();
        ListView history = (ListView) again.findViewById(R.id.list_view);
        // Both the list and the notice model must show two, so the wait covers the drawn rows and
        // the stored history together.
        StandIn.waitFor("the read notices as history", () -> rows(history) == 2
                && App.getApplicationComponent().getNoticeModel().getHistoryNotices().size() == 2);

        // The top bar button opens a popup menu; its clear item is looked up by id inside the
        // menu's wrapper and clicked.
        again.findViewById(R.id.top_bar_img_btn).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) menu.findViewById(R.id.popup_menu_content_wrapper)).findViewById(R.id.popup_menu_clear_notice)
                .performClick();
        StandIn.waitFor("the list cleared", () -> rows(history) == 0);
        // Reloads the history from the server and waits up to 10 seconds, so the empty check below
        // reflects the server and not only the emptied list.
        App.getApplicationComponent().getNoticeAction().loadHistory(null).get(10, TimeUnit.SECONDS);
        assertTrue(App.getApplicationComponent().getNoticeModel().getHistoryNotices().isEmpty());
    }

    /** Notice rows, without the list's footers. */
    static int rows(ListView list) {
        // Counts only the wrapped adapter's rows, leaving the footers out; the cast fails if the
        // list's adapter is not a HeaderViewListAdapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
