/*
 * Checks that the school feed's relation post names who became friends and that its avatars open
 * the friends list. 许仙 applies to two students, and each answers with a check of type 0. 法海 is
 * then signed up as the user, and the main screen is built. The test finds the post by its exact
 * sentence and climbs from that text to the row holding the avatar wrapper. It clicks the wrapper
 * and builds the started friends screen from the recorded intent. Finally it checks the title,
 * both names and an item count of 2.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.ui.module.main.CampusActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.sylenix.campus.Views.texts;
import static cn.sylenix.campus.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 34: a post in the school's feed says who became friends; its avatars open the friends list.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationFeedFriendListActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void theFeedsRelationPostOpensItsFriendsList() throws Exception {
        Student xu = Student.signUp("13900133001", "许仙");
        // Each pair is made by an apply from 许仙 followed by a check of type 0 from the other
        // student.
        for (Student s : new Student[]{Student.signUp("13900133002", "白素"), Student.signUp("13900133003", "小青")}) {
            xu.call("/friend/apply", "toUserId", s.userId, "announce", "");
            s.call("/friend/check", "toUserId", xu.userId, "checkType", "0");
        }
        StandIn.signUp("13900130031", "法海");

        final Activity campus = Robolectric.buildActivity(CampusActivity.class, CampusActivity.createIntent()).setup().get();
        final View root = campus.getWindow().getDecorView();
        // The whole decor view is searched for the exact sentence, which names both friends and
        // the count 2.
        StandIn.waitFor("the relation post", () -> withText(root, "许仙与白素、小青等2位同学成为了好友") != null);
        View item = withText(root, "许仙与白素、小青等2位同学成为了好友");
        // Climbs from the text view until an ancestor contains the avatar wrapper; this assumes
        // the post's row has one.
        while (item.findViewById(R.id.friend_avatar_wrapper) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.friend_avatar_wrapper).performClick();

        Intent intent = shadowOf(campus).getNextStartedActivity();
        Activity friends = Robolectric.buildActivity(RelationFeedFriendListActivity.class, intent).setup().get();
        String shown = texts(friends.getWindow().getDecorView());
        // The shown text must begin with the title followed by the | separator, so the title is
        // the first text on the screen.
        assertTrue(shown, shown.startsWith("许仙的好友|"));
        assertTrue(shown, shown.contains("白素") && shown.contains("小青"));
        assertEquals(2, ((RecyclerView) friends.findViewById(R.id.friend_list)).getAdapter().getItemCount());
    }
}
