/*
 * Checks the friend notice page. 张三 and 王五 apply to each other, then 张三 and 李四 each send the user
 * a request. With newIntent(true) the page must show two requests. Accepting 张三 removes that row,
 * and the user becomes first in 张三's friend list. pullNow must then bring 王五 as a recommendation
 * labelled 加为好友, and adding him must put the user's request first in 王五's notice list. Ignoring
 * 李四, the last row, must finish the page and leave no relation between them.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.ui.module.notice.NoticeActivity;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 23: friend requests accepted and ignored on the friend notice page, and a friend of the new
 * friend, recommended by the server, added from it.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendNoticeFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void acceptsIgnoresAndAddsTheRecommendedFriend() throws Exception {
        String me = StandIn.signUp("13900110041", "李雷").getUserId();
        Student zhang = Student.signUp("13900110042", "张三");
        Student li = Student.signUp("13900110043", "李四");
        Student wang = Student.signUp("13900110044", "王五");
        // The applies in both directions between 张三 and 王五 give 张三 the friend that comes back as a
        // recommendation once 张三 is the user's friend.
        zhang.call("/friend/apply", "toUserId", wang.userId);
        wang.call("/friend/apply", "toUserId", zhang.userId);
        zhang.call("/friend/apply", "toUserId", me, "announce", "我是张三");
        li.call("/friend/apply", "toUserId", me, "announce", "我是李四");

        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, NoticeActivity.newIntent(true)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        StandIn.waitFor("two friend requests", () -> rows(list) == 2);
        row(list, "张三").findViewById(R.id.approve).performClick();
        // Accepting removes 张三's request row, leaving only 李四's.
        StandIn.waitFor("张三 accepted", () -> rows(list) == 1);
        // The first entry of 张三's friend list must be the user.
        assertEquals(me, zhang.call("/user/myFriends").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject()
                .get("userId").getAsString());

        // pullNow fetches notices at once instead of waiting, so the recommendation shows up as a
        // second row.
        App.getApplicationComponent().getNoticeAction().pullNow();
        StandIn.waitFor("王五 recommended", () -> rows(list) == 2);
        TextView add = (TextView) row(list, "王五").findViewById(R.id.approve);
        // The recommended row uses the same approve view, but labelled to add a friend.
        assertEquals("加为好友", add.getText().toString());
        add.performClick();
        StandIn.waitFor("the recommendation used", () -> rows(list) == 1);
        // The first notice in 王五's list must be the request the user just sent.
        JsonObject request = wang.call("/notice/noticeList").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(me, request.getAsJsonObject("relationNotice").getAsJsonObject("user").get("userId").getAsString());

        row(list, "李四").findViewById(R.id.reject).performClick();
        // Ignoring the last request empties the list, and the page is then expected to finish,
        // which is what this wait polls for.
        StandIn.waitFor("the last request ignored", () -> activity.isFinishing());
        // relationType 0 and an empty friend list show that ignoring made no friendship on either
        // side.
        assertEquals(0, li.call("/user/getUserInfo", "toUserId", me).getAsJsonObject().get("relationType").getAsInt());
        assertEquals(0, li.call("/user/myFriends").getAsJsonObject().getAsJsonArray("items").size());
    }

    /**
     * Counts only the wrapped adapter's rows, so header and footer views are left out; the cast
     * fails if the list is not wrapped.
     */
    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The row of the request from this user, as the list draws it. */
    static View row(ListView list, String name) {
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.username)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row of " + name);
    }
}
