/*
 * Drives ProfileActivity and the profile tab of CampusActivity under Robolectric against the
 * server that StandIn.start brings up, with other accounts acting through Student calls. Each test
 * first prepares data on the server as other students (profile fields, posts, visits,
 * friendships), then signs the device in through StandIn.signUp, so screens opened afterwards load
 * as that user. Helpers build a set-up Activity from the Intent another one queued (next,
 * profileOf) and read a screen through texts, whose output the assertions match as runs of texts
 * each ended by "|". Screens load asynchronously, so each check that depends on the server sits
 * behind StandIn.waitFor.
 */
package cn.sylenix.campus.ui.module.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.net.im.Poster;
import cn.sylenix.campus.ui.module.chat.ChattingActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.settings.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static cn.sylenix.campus.Views.tap;
import static cn.sylenix.campus.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 28, 29, 32 and 33: the own "me" tab, another student's profile with what it shows, add and
 * delete friend, a message, and the entries the profile opens (posts, common friends, visitors).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /**
     * Counter shared by all tests in the class, so every student made through student() gets its
     * own phone number.
     */
    private static int phones;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test of the class.
        StandIn.start();
    }

    /** Another student with gender, birthday, hometown, hobbies, an organisation and two posts. */
    static Student studentWithProfile(String name) throws Exception {
        Student s = student(name);
        // Gender "1", birthday 2002-05-20 and 浙江 杭州 reappear on the profile as "2002-05-20 金牛座"
        // and "浙江 杭州".
        s.call("/user/updateInfo", "gender", "1", "birthday", "2002-05-20", "province", "浙江", "city", "杭州");
        s.call("/user/updateHobby", "hobbies", "[\"篮球\",\"摄影\"]");
        // One organisation with operateCode "1"; the profile later shows its three values joined
        // by spaces as "文学社 编辑部 社长".
        s.call("/user/updateLeague", "organization", "{\"name\":\"文学社\",\"department\":\"编辑部\",\"job\":\"社长\"}",
                "operateCode", "1");
        // Posted in this order, so a newest-first list shows 第二条动态 before 第一条动态.
        s.post("第一条动态");
        s.post("第二条动态");
        return s;
    }

    static Student student(String name) throws Exception {
        // Pre-increment: the first call uses 13900131001, the second 13900131002, and so on, apart
        // from the 1390013000x numbers the signed-in users in this class take.
        return Student.signUp(String.valueOf(13900131000L + ++phones), name);
    }

    static void befriend(Student a, Student b) throws Exception {
        // a applies and b answers with checkType "0", the same answer that turns the two into
        // friends in addFriendThenDeleteItAfterTheConfirm.
        a.call("/friend/apply", "toUserId", b.userId, "announce", "");
        b.call("/friend/check", "toUserId", a.userId, "checkType", "0");
    }

    static Activity profileOf(Student s) throws Exception {
        // setup takes the Activity to the resumed state; the student's name on screen is the sign
        // that the profile has loaded.
        final Activity profile = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(s.userId))
                .setup().get();
        StandIn.waitFor("the profile of " + s.name, () -> texts(root(profile)).contains(s.name));
        return profile;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static Activity next(Activity from) {
        // Takes the next queued start Intent off the list and builds whichever Activity class it
        // names, so one helper serves the posts, common friends and visitors screens.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ownTabShowsTheAccountItsVisitorsAndSettings() throws Exception {
        User me = StandIn.signUp("13900130001", "王小明");
        // 周杰 fetching the device user's info counts as one visit, which is why the tab below waits
        // for a visitor count of "1".
        student("周杰").call("/user/getUserInfo", "toUserId", me.getUserId());

        // Opens the main screen directly on the profile tab.
        CampusActivity campus = Robolectric.buildActivity(CampusActivity.class,
                CampusActivity.createIntentForTab(ProfileFragment.TAB_INFO)).setup().get();
        Fragment tab = null;
        // Keeps the last ProfileFragment among the attached fragments.
        for (Fragment f : campus.getSupportFragmentManager().getFragments()) {
            tab = f instanceof ProfileFragment ? f : tab;
        }
        final View view = tab.getView();
        StandIn.waitFor("the own profile with a visitor",
                () -> "1".equals(((TextView) view.findViewById(R.id.visitor_count_tv)).getText().toString()));
        String shown = texts(view);
        // The own profile shows the title 我, the settings entry and the name, while add friend and
        // message stay hidden.
        assertTrue(shown, shown.contains("我|设置|王小明|"));
        assertTrue(shown, shown.contains("编辑资料|东海大学|计算机学院|软件工程|软件工程2401班|2024 本科|"));
        assertFalse(view.findViewById(R.id.add_friend).isShown());
        assertFalse(view.findViewById(R.id.send_message).isShown());

        tap(view, "设置");
        // Settings opens as a new Activity, so only the started Intent's class is checked.
        assertEquals(SettingsActivity.class.getName(), shadowOf(campus).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherStudentsProfileShowsTheirInfoHobbiesOrganisationsVisitorsAndPosts() throws Exception {
        Student li = studentWithProfile("李华");
        student("陈晨").call("/user/getUserInfo", "toUserId", li.userId);
        StandIn.signUp("13900130002", "张伟");

        Activity profile = profileOf(li);
        // The visitors and the profile (which records this visit) are asked for at once: 1 or 2.
        StandIn.waitFor("visitors and posts", () -> text(profile, R.id.visitor_count_tv).matches("[12]")
                && "2".equals(text(profile, R.id.action_count_tv)));
        String shown = texts(root(profile));
        // The birthday set in studentWithProfile is shown together with its zodiac sign.
        assertTrue(shown, shown.contains("李华|2002-05-20 金牛座|"));
        assertTrue(shown, shown.contains("篮球|摄影|"));
        assertTrue(shown, shown.contains("文学社 编辑部 社长|"));
        assertTrue(shown, shown.contains("东海大学|计算机学院|软件工程|软件工程2401班|2024 本科|浙江 杭州|"));
        // Another student's profile shows add friend and message, but not edit.
        assertTrue(profile.findViewById(R.id.add_friend).isShown());
        assertTrue(profile.findViewById(R.id.send_message).isShown());
        assertFalse(profile.findViewById(R.id.edit_profile).isShown());
    }

    @Test
    public void addFriendThenDeleteItAfterTheConfirm() throws Exception {
        Student wu = student("吴磊");
        User me = StandIn.signUp("13900130003", "赵敏");

        Activity profile = profileOf(wu);
        // The request goes to wu; the wait polls wu's notices until one names the device user.
        profile.findViewById(R.id.add_friend).performClick();
        StandIn.waitFor("the request at the other student", () -> wu.call("/notice/noticeList").toString().contains(me.getUserId()));
        // wu accepts, so a profile opened from now on loads in the friend state.
        wu.call("/friend/check", "toUserId", me.getUserId(), "checkType", "0");

        // A new Activity is built because the first one loaded before the friendship existed.
        Activity friend = profileOf(wu);
        // The top bar image button opens the menu; its delete item is expected only on a friend's
        // profile.
        friend.findViewById(R.id.top_bar_img_btn).performClick();
        StandIn.waitFor("delete in a friend's menu", () -> friend.findViewById(R.id.option_del_friend).isShown());
        assertFalse(friend.findViewById(R.id.add_friend).isShown());
        friend.findViewById(R.id.option_del_friend).performClick();
        // The confirmation is the most recently shown dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog), texts(dialog).contains("确认删除该好友吗？"));
        tap(dialog, "删除好友");
        StandIn.waitFor("the friendship gone",
                () -> wu.call("/user/myFriends", "userId", wu.userId).getAsJsonObject().get("count").getAsInt() == 0);
        StandIn.waitFor("the toast", () -> "已发送删好友请求".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messageOpensTheChatWithThatStudent() throws Exception {
        Student zheng = student("郑爽");
        StandIn.signUp("13900130004", "孙俪");
        Poster poster = App.getApplicationComponent().getPoster();
        // The chat needs the IM connection, so the test connects and waits for it before tapping
        // message.
        poster.ensureConnected();
        StandIn.waitFor("the IM connection", poster::isConnected);

        Activity profile = profileOf(zheng);
        profile.findViewById(R.id.send_message).performClick();
        StandIn.waitFor("the chat", () -> {
            // peek leaves the Intent queued, so getNextStartedActivity below still returns it.
            Intent next = shadowOf(profile).peekNextStartedActivity();
            return next != null && ChattingActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent chat = shadowOf(profile).getNextStartedActivity();
        // The chat Intent carries the student's id first in USER_IDS and a nonzero CHAT_ID.
        assertEquals(zheng.userId, chat.getStringArrayListExtra(ChattingActivity.USER_IDS).get(0));
        assertTrue(chat.getLongExtra(ChattingActivity.CHAT_ID, 0) != 0);
    }

    @Test
    public void allPostsOpenFromTheProfileNewestFirst() throws Exception {
        Student li = studentWithProfile("林峰");
        StandIn.signUp("13900130005", "钱多");

        // Taps the posts entry, then builds the Activity that tap started.
        Activity posts = next(tapped(profileOf(li), R.id.action_wrapper));
        StandIn.waitFor("the posts", () -> texts(root(posts)).contains("第一条动态"));
        String shown = texts(root(posts));
        // Newest first: 第二条动态 was posted last and must come earlier in the shown text.
        assertTrue(shown, shown.indexOf("第二条动态") < shown.indexOf("第一条动态"));
    }

    @Test
    public void commonFriendsOpenFromTheProfile() throws Exception {
        Student li = student("黄蓉");
        Student both = student("郭靖");
        // 郭靖 becomes a friend of 黄蓉 here and of the device user below, which makes exactly one
        // common friend.
        befriend(li, both);
        StandIn.signUp("13900130006", "杨过");
        // With 郭靖's application pending, the device user's addFriendAsync makes the two friends,
        // as the count of "1" below requires; get blocks up to 10 seconds for it.
        both.call("/friend/apply", "toUserId", App.getApplicationComponent().getAccountModel().getUserId(), "announce", "");
        App.getApplicationComponent().getAccountAction().addFriendAsync(EventToken.forKey("test"), both.userId, "")
                .get(10, TimeUnit.SECONDS);

        Activity profile = profileOf(li);
        StandIn.waitFor("one common friend", () -> "1".equals(text(profile, R.id.friend_relation_tv)));
        Activity common = next(tapped(profile, R.id.common_friends_wrapper));
        StandIn.waitFor("the common friend listed", () -> texts(root(common)).contains("郭靖"));
    }

    @Test
    public void recentVisitorsOpenFromTheProfile() throws Exception {
        Student li = student("欧阳");
        // One earlier visitor; opening the profile as 上官 records the second, so both names are
        // listed.
        student("慕容").call("/user/getUserInfo", "toUserId", li.userId);
        StandIn.signUp("13900130007", "上官");

        Activity visitors = next(tapped(profileOf(li), R.id.recent_visitors_wrapper));
        StandIn.waitFor("both visitors listed", () -> texts(root(visitors)).contains("慕容") && texts(root(visitors)).contains("上官"));
    }

    static Activity tapped(Activity a, int id) {
        // Returns the same Activity so the tap chains straight into next().
        a.findViewById(id).performClick();
        return a;
    }
}
