/*
 * Checks that the chat tab lists one real chat among its fixed rows, and that deleting it with a
 * long press removes the row and reaches the other side. A second student opens a chat to the user
 * with IM call 5 and sends one message with call 1. The app's poster is then connected, and the
 * activity is built on the chat tab. The fragment's list is found through the fragment manager and
 * read with names. The test checks that row 3 opens the friend-request notices, deletes the chat
 * at position 2 through the popup, and waits until the other side has received one message of type
 * 8.
 */
package cn.sylenix.campus.ui.module.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.notice.NoticeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19: the chat tab lists the chats from IM 4 with its fixed rows, and a long press deletes a
 * chat (IM 7), which the other side learns of (IM 8).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoListFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsChatsWithTheFixedRowsAndDeletesOne() throws Exception {
        String me = StandIn.signUp("13900110011", "李雷").getUserId();
        Student other = Student.signUp("13900110012", "韩梅梅");
        Student.Im im = other.im();
        // The chatId from the reply's data object is needed to address the message sent next.
        String chatId = im.call(5, "toUserId", me).getAsJsonObject("data").get("chatId").getAsString();
        im.call(1, "chatId", chatId, "toUserId", me, "content", "{\"text\":\"在吗\"}");
        App.getApplicationComponent().getPoster().ensureConnected();

        CampusActivity activity = Robolectric.buildActivity(CampusActivity.class,
                CampusActivity.createIntentForTab(ChatInfoListFragment.tabInfo)).setup().get();
        // The loop keeps the last ChatInfoListFragment it finds; if none is attached, list stays
        // null and names fails on it.
        ListView list = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatInfoListFragment) {
                list = (ListView) fragment.getView().findViewById(R.id.list_view);
            }
        }
        // The copy is effectively final, so the lambdas below can capture it.
        ListView chats = list;
        // Five names are the four fixed rows plus 韩梅梅's chat; names skips positions whose item is
        // null, so such rows never count toward the five.
        StandIn.waitFor("the chat list with its fixed rows", () -> names(chats).size() == 5);
        assertEquals(Arrays.asList("我的好友", "我的校园人脉", "韩梅梅", "好友申请", "通知"), names(chats));
        chats.getAdapter().getView(3, null, chats).performClick(); // opens the friend requests
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertTrue(NoticeActivity.newIntent(true).filterEquals(opened));
        // filterEquals ignores extras, so the extras are also compared as strings; that tells
        // newIntent(true) apart from newIntent(false).
        assertEquals(NoticeActivity.newIntent(true).getExtras().toString(), opened.getExtras().toString());

        // Position 2 is 韩梅梅's chat in the order just asserted; the view is passed as null because
        // the listener is called directly.
        chats.getOnItemLongClickListener().onItemLongClick(chats, null, 2, 2);
        // The popup is the latest one the application shows, and the first child of its wrapper is
        // clicked as the delete entry.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.popup_menu_content_wrapper)).getChildAt(0).performClick();
        // The chat row is gone straight after the click, while the four fixed rows keep their
        // order.
        assertEquals(Arrays.asList("我的好友", "我的校园人脉", "好友申请", "通知"), names(chats));
        StandIn.waitFor("the other side learns of the delete", () -> im.received(8).size() == 1);
    }

    /**
     * Builds each row's view afresh and reads its chat_name_tv text; positions with a null item
     * are skipped, so the result can be shorter than the adapter's count.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.chat_name_tv)).getText().toString());
            }
        }
        return names;
    }
}
