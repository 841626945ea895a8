/*
 * Signs up three students on the StandIn server, opens the user search, and checks the list in two
 * states. With an empty query the list shows suggestions, and with a name it shows search results.
 * The test then taps a result row's add button. It confirms the request from the recipient's side
 * by reading that student's notices from the server.
 */
package cn.sylenix.campus.ui.module.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Job 21: the empty query lists the people one may know, a name finds its student, and the row's
 * add button sends them a friend request.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void findsStudentsAndAddsOne() throws Exception {
        // Keeps the searcher's user id so the notice the recipient receives can be traced back to
        // this user.
        String me = StandIn.signUp("13900110021", "李雷").getUserId();
        // The two other students are the only classmates the suggestion list is expected to show,
        // hence the count of two below.
        Student.signUp("13900110022", "韩梅梅");
        Student xiaoming = Student.signUp("13900110023", "王小明");
        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class,
                SearchUserActivity.createIntent()).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.search_et);
        TextView hint = (TextView) activity.findViewById(R.id.search_result_hint_tv);
        ListView list = (ListView) activity.findViewById(R.id.list_view);

        // Focus is given with the query still empty, and the suggestion list is expected only
        // after this step.
        search.requestFocus();
        StandIn.waitFor("people one may know", () -> list.getAdapter().getCount() == 2);
        assertEquals("可能认识的同学", hint.getText().toString());

        // Setting the text starts the search, and the result count replaces the suggestion count.
        search.setText("小明");
        StandIn.waitFor("the search result", () -> list.getAdapter().getCount() == 1);
        assertEquals("搜索结果(1)", hint.getText().toString());
        // getView with a null convert view inflates and binds a fresh row for position 0,
        // independent of whether the ListView has laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王小明", ((TextView) row.findViewById(R.id.item_friend_username_tv)).getText().toString());
        row.findViewById(R.id.add_friend_iv).performClick();
        // The request is sent asynchronously, so the test waits for the success toast before
        // reading the server.
        StandIn.waitFor("the request sent", () -> "成功发送加好友请求".equals(ShadowToast.getTextOfLatestToast()));
        // Queries the notices as the recipient and takes the first entry, which is expected to be
        // the relation notice just sent.
        JsonObject request = xiaoming.call("/notice/noticeList").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("relationNotice");
        // friendType 0 is the value the test expects for a new friend request.
        assertEquals(0, request.get("friendType").getAsInt());
        assertEquals(me, request.getAsJsonObject("user").get("userId").getAsString());
    }
}
