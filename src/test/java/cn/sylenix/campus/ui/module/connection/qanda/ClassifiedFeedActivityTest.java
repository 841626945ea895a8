/*
 * Posts a question in category 2 as another student, opens the category-2 board and waits until
 * that question is listed. It then asks a new question from the board's send screen and checks
 * that the new question is row 0 with the older one below it. The same ListView reference is read
 * before and after the send, so the final checks see the board's own update.
 */
package cn.sylenix.campus.ui.module.connection.qanda;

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

import static cn.sylenix.campus.Views.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Q&A board, opened from the intent the discovery tab builds; a question asked from its send
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedFeedActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void questionShowsFirstOnTheBoard() throws Exception {
        StandIn.signUp("13900100031", "郑问问");
        // Category "2" matches the board opened below, so the question belongs on it.
        Student.signUp("13900100032", "冯同学").call("/feed/post", "school", StandIn.SCHOOL,
                "content", "{\"text\":\"高数期中考几章？\"}", "category", "2", "anonymous", "0");
        ClassifiedFeedActivity board = Robolectric.buildActivity(ClassifiedFeedActivity.class,
                ClassifiedFeedActivity.newIntent(2, "你问我答")).setup().get();
        assertEquals("你问我答", ((TextView) board.findViewById(R.id.top_bar_title)).getText().toString());
        final ListView list = (ListView) board.findViewById(R.id.list_view);
        // Loading is asynchronous, so row 0 is polled until it holds the question.
        StandIn.waitFor("the board", () -> row(list, 0).contains("高数期中考几章？"));
        board.findViewById(R.id.top_bar_img_btn).performClick();
        // The send screen is built from the intent the board's top-bar button starts, and must
        // carry the board's title.
        SendActivity send = Robolectric.buildActivity(SendActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        assertEquals("你问我答", ((TextView) send.findViewById(R.id.top_bar_title)).getText().toString());
        ((EditText) send.findViewById(R.id.et_post_text)).setText("图书馆几点关门？");
        send.findViewById(R.id.top_bar_text_btn).performClick();
        // The screen finishes right after the click; the post itself completes later, which the
        // toast signals.
        assertTrue(send.isFinishing());

        StandIn.waitFor("the question", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The newest question comes first, pushing the earlier one to row 1.
        assertTrue(row(list, 0).contains("图书馆几点关门？"));
        assertTrue(row(list, 1).contains("高数期中考几章？"));
    }

    /** The texts a row of the list shows (its visible text views). */
    private static String row(ListView list, int position) {
        // An index past the adapter's count gives "", so a poll can run before the list fills
        // without throwing.
        return position < list.getAdapter().getCount() ? texts(list.getAdapter().getView(position, null, list)) : "";
    }

}
