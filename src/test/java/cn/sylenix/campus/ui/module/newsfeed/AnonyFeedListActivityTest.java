/*
 * Checks the anonymous space. Another student's anonymous post, made on the server through
 * /feed/post, must be listed first without its author's name. A post then written through the
 * space's send button must land above it without the user's name. The activity is built from
 * newIntent() and its rows are read through row. Robolectric only records the intent started for a
 * result, so the test builds SendActivity from that intent itself. After sending, it waits for the
 * success toast before reading the rows again.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.ui.module.send.SendActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static cn.sylenix.campus.Views.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anonymous space, opened from the intent the discovery tab builds; a post sent from its send
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonyFeedListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void anonymousPostShowsFirstWithoutItsName() throws Exception {
        StandIn.signUp("13900100041", "陈悄悄");
        // The anonymous value "1" is what must keep 褚同学 off the row.
        Student.signUp("13900100042", "褚同学").call("/feed/post", "school", StandIn.SCHOOL,
                "content", "{\"text\":\"有人知道三食堂几点开门吗\"}", "category", "0", "anonymous", "1");
        AnonyFeedListActivity space = Robolectric.buildActivity(AnonyFeedListActivity.class, AnonyFeedListActivity.newIntent())
                .setup().get();
        // Idling the main looper for 500 ms lets delayed work posted at start-up run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final ListView list = (ListView) space.findViewById(R.id.list_view);
        StandIn.waitFor("the space", () -> row(list, 0).contains("有人知道三食堂几点开门吗"));
        assertFalse(row(list, 0).contains("褚同学"));
        space.findViewById(R.id.top_bar_img_btn).performClick();
        // The intent recorded when the top bar button started an activity for a result is used
        // here to build the send screen.
        SendActivity send = Robolectric.buildActivity(SendActivity.class, shadowOf(space).getNextStartedActivityForResult().intent)
                .setup().get();
        assertEquals("匿名发帖", ((TextView) send.findViewById(R.id.top_bar_title)).getText().toString());
        ((EditText) send.findViewById(R.id.et_post_text)).setText("期末周大家加油，熬过去就放假了");
        send.findViewById(R.id.top_bar_text_btn).performClick();
        // The send screen finishes as soon as send is clicked; whether the post arrived is checked
        // through the toast instead.
        assertTrue(send.isFinishing());

        StandIn.waitFor("the post", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the send, the user's own post is row 0 and the older post has moved to row 1.
        String mine = row(list, 0);
        assertTrue(mine, mine.contains("期末周大家加油，熬过去就放假了") && !mine.contains("陈悄悄"));
        assertTrue(row(list, 1).contains("有人知道三食堂几点开门吗"));
    }

    /** The texts a row of the list shows (its visible text views). */
    private static String row(ListView list, int position) {
        // A position past the adapter's count gives an empty string, so waitFor can poll before
        // the list fills without throwing.
        return position < list.getAdapter().getCount() ? texts(list.getAdapter().getView(position, null, list)) : "";
    }

}
