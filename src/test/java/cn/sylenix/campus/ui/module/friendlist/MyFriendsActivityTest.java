/*
 * Covers three friend-list screens. The signed-in user's own list, opened from the chats tab,
 * shows two approved friends and an upload button. The upload dialog leads to a friend notice for
 * the student whose number the Contacts provider serves. A popular student's list, opened from
 * their profile, first shows the 20 newest of 21 friends and loads the last one when scrolled to
 * the end. The second-degree list shows a friend's friend with an add button that sends a request
 * and then hides.
 */
package cn.sylenix.campus.ui.module.friendlist;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static cn.sylenix.campus.Views.tap;
import static cn.sylenix.campus.Views.texts;
import static cn.sylenix.campus.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 30 and 31: the own friends list from the chats tab (title, upload-address-book dialog),
 * another student's list paging, and second-degree friends with add.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsActivityTest {
    /**
     * Shared across all tests in the class and incremented before use, so numbers start at
     * 13900132001; the three tests create at most 26 such students, so none reaches 13900132100,
     * the number used for the address-book contact.
     */
    private static int phones;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    static Student student(String name) throws Exception {
        return Student.signUp(String.valueOf(13900132000L + ++phones), name);
    }

    /** The app's user asks, the student approves. */
    static void befriendMe(Student s) throws Exception {
        // The request is awaited for up to 10 seconds, so it exists before the student's check
        // call, which approves it with checkType 0.
        App.getApplicationComponent().getAccountAction().addFriendAsync(EventToken.forKey("test"), s.userId, "")
                .get(10, TimeUnit.SECONDS);
        s.call("/friend/check", "toUserId", App.getApplicationComponent().getAccountModel().getUserId(), "checkType", "0");
    }

    /**
     * Taps the row with that text anywhere in the main screen's window, then builds and sets up
     * whichever activity the recorded intent names.
     */
    static Activity fromChatsTab(String row) throws Exception {
        Activity campus = Robolectric.buildActivity(CampusActivity.class, CampusActivity.createIntent()).setup().get();
        tap(campus.getWindow().getDecorView(), row);
        Intent intent = shadowOf(campus).getNextStartedActivity();
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.top_bar_title)).getText().toString();
    }

    /** The device's address book: one contact, whose number is phone. */
    public static class Contacts extends ContentProvider {
        /**
         * Set by the test before the provider is created, and read by the provider instance
         * Robolectric builds.
         */
        static String phone;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Either way the cursor has one row with _id 1; only URIs under the phone-data URI get
            // the number in data1, and every other URI gets null there.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "data1"});
            // For example, phone 13900132100 is served as "+86 13900132100".
            c.addRow(new Object[]{1, phones ? "+86 " + phone : null});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void ownListIsMyFriendsAndUploadsTheAddressBook() throws Exception {
        StandIn.signUp("13900130011", "林小雨");
        befriendMe(student("韩梅"));
        befriendMe(student("马丁"));
        Contacts.phone = "13900132100";
        Student.signUp(Contacts.phone, "通讯录里的人");
        // Registered under the contacts authority, so the app's address-book queries reach this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);

        final Activity list = fromChatsTab("我的好友");
        // Loading is asynchronous, so the window text is polled for the count line.
        StandIn.waitFor("the own friends", () -> texts(list.getWindow().getDecorView()).contains("2位好友"));
        assertEquals("我的好友", title(list));
        String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("韩梅") && shown.contains("马丁"));

        View upload = list.findViewById(R.id.top_bar_img_btn);
        assertTrue(upload.isShown());
        upload.performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog must show the number the app signed up with.
        assertTrue(texts(dialog), texts(dialog).contains("当前绑定手机: 13900130011"));
        tap(dialog, "确 定");
        StandIn.waitFor("the contact found among the students", () -> {
            // Each poll pulls notices from the server, waiting up to 10 seconds, then scans the
            // add-friend notices for the contact's student by user name.
            App.getApplicationComponent().getNoticeAction().pullNow().get(10, TimeUnit.SECONDS);
            for (NoticeEntity n : App.getApplicationComponent().getNoticeModel().getAddFriendNotices()) {
                if ("通讯录里的人".equals(n.getRelationNotice().getUser().getUserName())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void anotherStudentsListIsTitledWithItsCountAndPages() throws Exception {
        Student popular = student("人气王");
        // Each of the 21 students applies and the popular student approves, so that student has 21
        // friends, added 同学0 first and 同学20 last.
        for (int i = 0; i < 21; i++) {
            Student s = student("同学" + i);
            s.call("/friend/apply", "toUserId", popular.userId, "announce", "");
            popular.call("/friend/check", "toUserId", s.userId, "checkType", "0");
        }
        // The app signs in only after the data exists, as a student unrelated to everyone above.
        StandIn.signUp("13900130012", "路人甲");

        Activity profile = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(popular.userId)).setup().get();
        // The friends entry is clicked only after the profile has loaded.
        StandIn.waitFor("the profile", () -> texts(profile.getWindow().getDecorView()).contains("人气王"));
        profile.findViewById(R.id.friends_wrapper).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        final Activity list = Robolectric.buildActivity(MyFriendsActivity.class, intent).setup().get();
        // The list shows the profile's copy and refreshes by the pull-to-refresh frame's animation:
        // its handler is called as the frame calls it.
        PtrFrameLayout frame = (PtrFrameLayout) list.findViewById(R.id.pull_to_refresh_frame);
        ((PtrHandler) ReflectionHelpers.getField(frame, "mPtrHandler")).onRefreshBegin(frame);
        // The newest friends come first: the first page runs from 同学20 down to 同学1 and holds 20 of
        // the 21.
        StandIn.waitFor("the first page", () -> texts(list.getWindow().getDecorView()).contains("同学20"));
        assertTrue(title(list), title(list).startsWith("TA的好友("));
        // The upload button shows only on the user's own list.
        assertFalse(list.findViewById(R.id.top_bar_img_btn).isShown());

        final ListView rows = (ListView) list.findViewById(R.id.list_view);
        // The wrapped adapter's count excludes the ListView's header and footer views.
        final ListAdapter friends = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        assertEquals(20 + 1, friends.getCount());
        // Scrolled to the end, as the list reports it to its scroll listener.
        AbsListView.OnScrollListener scrolled = ReflectionHelpers.getField(rows, "mOnScrollListener");
        StandIn.waitFor("the second page", () -> {
            // First visible 16 plus 4 visible reaches 20, the end of the loaded rows; the scroll
            // is reported on every poll until the second page has raised the count by one.
            scrolled.onScroll(rows, 16, 4, rows.getCount());
            return friends.getCount() == 21 + 1;
        });
        // 同学0, the oldest friend, is the one that arrives with the second page, at index 20.
        assertEquals("同学0", ((TinyUser) friends.getItem(20)).getUserName());
    }

    @Test
    public void secondDegreeFriendsAreListedAndAdded() throws Exception {
        // The user is kept so the far student's notices can be searched for their id.
        User me = StandIn.signUp("13900130013", "周小舟");
        Student friend = student("欧阳明");
        befriendMe(friend);
        Student far = student("诸葛亮");
        // The far student befriends the app user's friend, which makes them a friend of a friend.
        far.call("/friend/apply", "toUserId", friend.userId, "announce", "");
        friend.call("/friend/check", "toUserId", far.userId, "checkType", "0");

        final Activity list = fromChatsTab("我的校园人脉");
        // The recommendation of the same student (a friend notice) is a row already, so the list refreshes
        // by the frame's animation: its handler is called as the frame calls it. The user row has the add button.
        PtrFrameLayout frame = (PtrFrameLayout) list.findViewById(R.id.pull_to_refresh_frame);
        ((PtrHandler) ReflectionHelpers.getField(frame, "mPtrHandler")).onRefreshBegin(frame);
        StandIn.waitFor("the second-degree friend", () -> userRow(list, "诸葛亮") != null);
        View row = userRow(list, "诸葛亮");
        final View add = row.findViewById(R.id.add_friend_iv);
        assertTrue(add.isShown());
        add.performClick();
        // The request has arrived once the far student's notice list mentions the app user's id.
        StandIn.waitFor("the request at the student", () -> far.call("/notice/noticeList").toString().contains(me.getUserId()));
        StandIn.waitFor("the add button gone", () -> !add.isShown());
    }

    /**
     * Climbs from the first view showing the name up to the child of a ListView. It then scans
     * that list for a row that has an add button and shows the name, so a row with the same name
     * but no add button is passed over. It returns null when nothing matches.
     */
    private static View userRow(Activity list, String name) {
        View match = withText(list.getWindow().getDecorView(), name);
        while (match != null && !(match.getParent() instanceof ListView)) {
            match = (View) match.getParent();
        }
        ListView rows = match == null ? null : (ListView) match.getParent();
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.add_friend_iv) != null && texts(row).contains(name)) {
                return row;
            }
        }
        return null;
    }
}
