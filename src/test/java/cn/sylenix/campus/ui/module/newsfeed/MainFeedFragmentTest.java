/*
 * Checks the feed tab of the main screen. An author looks up the user's info and applies as a
 * friend. The app accepts through addFriendAsync and blocks for up to 10 seconds. The author then
 * posts eleven times. The test waits for a page of 11 items, with the newest post at position 1,
 * and for the friend and visitor counts to read 1. It scrolls until the next page brings the count
 * to 14. A third student then posts, and two clicks on tab 0 must reload a single page with that
 * post on top.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.main.TabPageIndicator;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the feed tab lists the school's posts newest first, a page at a time, refreshes on a
 * double tap of its tab, and its header counts the user's friends and visitors.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFeedFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsNewestFirstLoadsMoreRefreshesAndCounts() throws Exception {
        Student author = Student.signUp("13900090901", "张三");
        User me = StandIn.signUp("13900090900", "小明");
        // This lookup of the user by the author is what the visitor count of 1 further down rests
        // on.
        author.call("/user/getUserInfo", "toUserId", me.getUserId());
        author.call("/friend/apply", "toUserId", me.getUserId(), "announce", "你好");
        // Waiting here makes the friendship exist before any post is made; if it does not finish
        // within 10 seconds, get throws and the test fails.
        App.getApplicationComponent().getAccountAction().addFriendAsync(EventToken.forKey("test"), author.userId, "")
                .get(10, TimeUnit.SECONDS);
        for (int i = 1; i <= 11; i++) { // after the friendship's relation posts
            author.post("第" + i + "条动态");
        }

        final CampusActivity campus = StandIn.mainScreen();
        final RecyclerView feed = (RecyclerView) campus.findViewById(R.id.recycler_view);
        final TextView friends = (TextView) campus.findViewById(R.id.friend_count_tv);
        // Position 0 holds no post, since the posts start at position 1, so 11 items are ten
        // posts; the eleventh post is the newest and comes first.
        StandIn.waitFor("a page of posts", () -> feed.getAdapter().getItemCount() == 11);
        assertEquals("第11条动态", textOfRow(feed, 1));
        assertEquals("第10条动态", textOfRow(feed, 2));
        StandIn.waitFor("the counts", () -> "1".equals(friends.getText().toString()));
        assertEquals("1", ((TextView) campus.findViewById(R.id.visitor_count_tv)).getText().toString());

        // Scrolls at most ten times, stopping as soon as the count leaves 11, and idles the looper
        // after each scroll so the load of the next page can start.
        for (int i = 0; i < 10 && feed.getAdapter().getItemCount() == 11; i++) {
            feed.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the first post and the two relation posts of the friendship
        StandIn.waitFor("the next page", () -> feed.getAdapter().getItemCount() == 14);

        Student.signUp("13900090902", "李四").post("刚刚发的");
        TabPageIndicator tabs = (TabPageIndicator) campus.findViewById(R.id.indicator);
        // The two clicks on the tab already showing make the double tap that refreshes; afterwards
        // the list is back to one page of 11 items, with the new post on top.
        tabs.getTabView(0).performClick();
        tabs.getTabView(0).performClick();
        StandIn.waitFor("the refresh", () -> feed.getAdapter().getItemCount() == 11
                && "刚刚发的".equals(textOfRow(feed, 1)));
    }

    /**
     * Returns null when no view holder is bound at that position, for example when the row is off
     * screen or not yet laid out, so callers compare it with equals on the expected string.
     */
    private static String textOfRow(RecyclerView feed, int position) {
        RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.feed_post_content_tv)).getText().toString();
    }
}
