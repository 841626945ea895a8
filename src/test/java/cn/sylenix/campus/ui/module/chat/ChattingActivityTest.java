/*
 * Drives the chat screen against a second student who has an IM session of their own. Texts typed
 * into the input reach that student and are read from im.received(2). An IM 1 call from that
 * student shows as a new row. A chat opened with a feed id shows the post's card both before and
 * after a text is sent. chatWith must run before each activity is built, because the activity is
 * created from the chat id it returns. The static helpers are package-visible so other tests can
 * reuse them.
 */
package cn.sylenix.campus.ui.module.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ApplicationComponent;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.entity.im.Message;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.net.im.Token;
import cn.sylenix.campus.util.CollectionUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 20: the chat screen against another student on IM; texts both ways (IM 1, 2) and a message
 * about a post, opened as a feed item's private-message button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void textsReachTheOtherStudentAndTheirAnswerShows() throws Exception {
        // The app's own user id is kept, because the other student's answer is addressed to it.
        String me = StandIn.signUp("13900110001", "李雷").getUserId();
        Student other = Student.signUp("13900110002", "韩梅梅");
        Student.Im im = other.im();
        long chatId = chatWith(other.userId);
        ChattingActivity activity = Robolectric.buildActivity(ChattingActivity.class,
                ChattingActivity.createIntent(chatId, other.userId)).setup().get();

        send(activity, "你好");
        send(activity, "周末一起去图书馆吗");
        // Arrival is asynchronous, so the test polls until both packets are there; they are
        // expected in send order.
        StandIn.waitFor("both texts reach the other student", () -> im.received(2).size() == 2);
        assertEquals("你好", text(im.received(2).get(0)));
        assertEquals("周末一起去图书馆吗", text(im.received(2).get(1)));
        // Each send is confirmed by the server's IM 1 answer, however quickly it comes.
        StandIn.waitFor("both sends confirmed", () -> confirmedTexts(chatId) == 2);

        // The answer goes through IM 1 with the chat id and the app user as recipient; its content
        // has the same nested JSON shape that text() parses.
        im.call(1, "chatId", String.valueOf(chatId), "toUserId", me, "content", "{\"text\":\"好呀\"}");
        ListView list = (ListView) activity.findViewById(R.id.chat_list);
        // Two own texts plus the answer make three rows, so the answer is at index 2.
        StandIn.waitFor("the answer shows", () -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("好呀", ((TextView) row.findViewById(R.id.message_content_tv)).getText().toString());
    }

    @Test
    public void aMessageAboutAPostCarriesAndShowsItsCard() throws Exception {
        StandIn.signUp("13900110003", "李雷");
        Student other = Student.signUp("13900110004", "韩梅梅");
        String feedId = other.post("九成新自行车低价转让");
        Student.Im im = other.im();
        ApplicationComponent component = App.getApplicationComponent();
        // The realtime feed is loaded and awaited for up to 10 seconds before the chat opens with
        // the feed id, so the post is in the app's feed by then.
        component.getFeedAction().loadRealtimeFeed(EventToken.forKey("feed"), null).get(10, TimeUnit.SECONDS);
        long chatId = chatWith(other.userId);
        ChattingActivity activity = Robolectric.buildActivity(ChattingActivity.class,
                ChattingActivity.createIntent(chatId, other.userId, feedId)).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.chat_list);
        // Before anything is sent, row 0 is the post's card.
        assertCard(list.getAdapter().getView(0, null, list));
        send(activity, "还在吗");
        StandIn.waitFor("the message reaches the other student", () -> im.received(2).size() == 1);
        JsonObject data = im.received(2).get(0).getAsJsonObject("data");
        // The delivered packet carries the post under data.feedInfo.feed.feedId.
        assertEquals(feedId, data.getAsJsonObject("feedInfo").getAsJsonObject("feed").get("feedId").getAsString());
        StandIn.waitFor("the send confirmed", () -> confirmedTexts(chatId) == 1);
        // The server's card replaces the draft one, above the text.
        assertEquals(2, list.getAdapter().getCount());
        assertCard(list.getAdapter().getView(0, null, list));
    }

    /** The app's IM connects as after sign-in, and the chat with the student comes back from IM 5. */
    static long chatWith(String userId) throws Exception {
        ApplicationComponent component = App.getApplicationComponent();
        // The chat is requested only after the connection is confirmed; createChat is answered
        // asynchronously, so the model is polled until it holds the chat for that user id.
        component.getPoster().ensureConnected();
        StandIn.waitFor("IM connected", () -> component.getPoster().isConnected());
        component.getIMAction().createChat(Token.createChatResult, CollectionUtil.listOf(userId));
        StandIn.waitFor("the chat is created", () -> component.getIMModel().getChatInfoByUserId(userId) != null);
        return component.getIMModel().getChatInfoByUserId(userId).chatId();
    }

    /**
     * Fails before clicking if the send button is not enabled once the input holds text.
     */
    static void send(ChattingActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.input)).setText(text);
        View send = activity.findViewById(R.id.send);
        assertTrue(send.isEnabled());
        send.performClick();
    }

    /**
     * The content field is itself a JSON string, so it is parsed a second time; for example
     * {"text":"好呀"} gives 好呀.
     */
    static String text(JsonObject packet) {
        String content = packet.getAsJsonObject("data").get("content").getAsString();
        return new JsonParser().parse(content).getAsJsonObject().get("text").getAsString();
    }

    /** Texts of the chat (not post cards) whose send the server confirmed (send status 0). */
    static int confirmedTexts(long chatId) {
        // Only messages with no feed and send status 0 are counted, so a post card never counts as
        // a confirmed text.
        int confirmed = 0;
        for (Message message : App.getApplicationComponent().getIMModel().findChatMessages(chatId)) {
            confirmed += message.feed() == null && message.getSendStatus() == 0 ? 1 : 0;
        }
        return confirmed;
    }

    /** The post's card: its text laid out beside the (hidden) image, not squeezed to no width. */
    static void assertCard(View row) {
        TextView text = (TextView) row.findViewById(R.id.feed_post_content_tv);
        assertEquals("九成新自行车低价转让", text.getText().toString());
        // The row is measured at exactly 1080 px wide with an unbounded height, then laid out at
        // its measured height, so the text view gets a real width to check.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getWidth() > 0);
    }
}
