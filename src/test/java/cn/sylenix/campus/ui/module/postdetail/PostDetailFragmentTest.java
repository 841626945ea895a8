/*
 * Checks the post detail opened from the main feed. An author posts and another student comments.
 * The user signs up, and clicking feed child 1 must add PostDetailFragment, tagged postDetailFrg,
 * shown over the main screen. The test finds 李四's comment in the detail's list and checks four
 * sends against the server copy read with commentsOn. An empty send is not stored, a comment is
 * the second stored, and a reply made by clicking 李四's comment carries replyToId. The next plain
 * comment carries no reply target.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.ui.module.main.CampusActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 12: a post tapped in the main feed opens its detail over the main screen, with the comments
 * others wrote; the user's comment and reply reach the server, an empty one is not sent, and the
 * comment after a reply is no reply.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void inlineDetailShowsCommentsAndSendsCommentAndReply() throws Exception {
        Student author = Student.signUp("13900091201", "张三");
        Student other = Student.signUp("13900091202", "李四");
        final String feedId = author.post("周末一起去爬山吗");
        other.call("/feed/comment", "feedId", feedId, "content", "{\"text\":\"算我一个\"}");
        StandIn.signUp("13900091200", "小明");
        final CampusActivity campus = StandIn.mainScreen();
        final RecyclerView feed = (RecyclerView) campus.findViewById(R.id.recycler_view);
        // More than one child means a post row is there besides child 0.
        StandIn.waitFor("the post in the feed", () -> feed.getChildCount() > 1);

        feed.getChildAt(1).performClick();
        // A one-element array lets the lambda store the fragment it finds, since the lambda can
        // capture only effectively final locals.
        final PostDetailFragment[] detail = new PostDetailFragment[1];
        StandIn.waitFor("the detail", () -> (detail[0] = (PostDetailFragment) campus.getSupportFragmentManager()
                .findFragmentByTag("postDetailFrg")) != null && detail[0].getView() != null);
        View page = detail[0].getView();
        final ListView comments = (ListView) page.findViewById(R.id.list_view);
        // More than one entry means 李四's comment has been added after the list's first entry.
        StandIn.waitFor("the comment", () -> comments.getAdapter().getCount() > 1);
        assertTrue("the detail shows over the main screen", page.isShown());
        // at stays -1 if no Comment item holds the text, and the loop keeps the last match; the
        // assertion below needs a position above 0.
        int at = -1;
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            Object item = comments.getAdapter().getItem(i);
            if (item instanceof Comment && "算我一个".equals(((Comment) item).getContentObject().getText())) {
                at = i;
            }
        }
        assertTrue("李四's comment is listed", at > 0);

        EditText input = (EditText) page.findViewById(R.id.input);
        View send = page.findViewById(R.id.send);
        send.performClick(); // empty: not sent, so the next comment is the second stored
        input.setText("我也去");
        send.performClick();
        // The stored count starts at 1 with 李四's comment, so 2 means only 我也去 was added; a stored
        // empty send would also reach 2 and then fail the content check.
        StandIn.waitFor("the comment stored", () -> commentsOn(author, feedId).size() == 2);
        JsonObject mine = commentsOn(author, feedId).get(1).getAsJsonObject();
        assertTrue(mine.get("content").getAsString().contains("我也去"));

        // Clicking 李四's comment sets the reply target, so the next send carries replyToId and
        // replyToName.
        comments.performItemClick(null, at, at);
        input.setText("几点出发");
        send.performClick();
        StandIn.waitFor("the reply stored", () -> commentsOn(author, feedId).size() == 3);
        JsonObject reply = commentsOn(author, feedId).get(2).getAsJsonObject();
        assertTrue(reply.get("content").getAsString().contains("几点出发"));
        // replyToId is the id of 李四, the writer of the clicked comment.
        assertEquals(other.userId, reply.get("replyToId").getAsString());
        assertNotNull(reply.get("replyToName"));

        // Waits until the reply's sending has emptied the input, so the text set next is not wiped
        // by that clearing.
        StandIn.waitFor("the reply sent", () -> input.getText().length() == 0);
        input.setText("好的，我七点到");
        send.performClick();
        StandIn.waitFor("the next comment stored", () -> commentsOn(author, feedId).size() == 4);
        // No replyToId on the fourth comment shows the reply target was dropped after one use.
        assertFalse("a reply is sent once", commentsOn(author, feedId).get(3).getAsJsonObject().has("replyToId"));
    }

    /**
     * Reads the comments through the author's account; the tests take the array's order as the
     * order in which comments were stored.
     */
    private static JsonArray commentsOn(Student student, String feedId) throws Exception {
        return student.call("/feed/getComment", "feedId", feedId).getAsJsonObject().getAsJsonArray("comments");
    }
}
