/*
 * Puts posts on the server as other students, signs the app in on the phone of one of them, and
 * opens the main screen. It then works post rows by clicking views inside them, and after each
 * step it waits on the server's view of the post through /feed/getComment. Two clicks on the like
 * view toggle the like on and off. The avatar starts ProfileActivity for the author. The own
 * post's detail fragment deletes through a popup and a confirm dialog. On the board reached from
 * the Q&A view, the share popup forwards to the campus, and a second time cancels the forward. The
 * helpers find a row by its content text and climb up to the list child that holds it.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.postdetail.PostDetailFragment;
import cn.sylenix.campus.ui.module.profile.ProfileActivity;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11: what a user does on a post in a list: like and unlike it, open its author's profile,
 * forward it to the campus and cancel that, delete their own post.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPostItemControllerTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void likesOpensAProfileForwardsAndDeletesOwnPost() throws Exception {
        final Student author = Student.signUp("13900091101", "张三");
        final String feedId = author.post("图书馆三楼有空位");
        // Posted with these fields so that it shows on the board opened from the Q&A view later in
        // the test.
        final String questionId = author.call("/feed/post", "school", StandIn.SCHOOL, "content",
                "{\"text\":\"高数作业第三题怎么做\"}", "category", "2", "anonymous", "0").getAsJsonObject().get("feedId").getAsString();
        // The app signs in on the phone this student used, so that post is the app user's own.
        final String ownId = Student.signUp("13900091100", "小明").post("这条发错了");
        // Signing up the same phone again gives the app's user, and the likes and forwards lists
        // are searched for its id.
        final User me = StandIn.signUp("13900091100", "小明");
        final CampusActivity campus = StandIn.mainScreen();

        rowWith(campus, "图书馆三楼有空位").findViewById(R.id.feed_like_tv).performClick();
        // contains runs on the JSON text of the whole likes array, so the check passes if the user
        // id appears anywhere in it.
        StandIn.waitFor("the like stored", () -> detailOf(author, feedId).get("likes").toString().contains(me.getUserId()));
        rowWith(campus, "图书馆三楼有空位").findViewById(R.id.feed_like_tv).performClick();
        StandIn.waitFor("the like withdrawn", () -> !detailOf(author, feedId).get("likes").toString().contains(me.getUserId()));

        rowWith(campus, "图书馆三楼有空位").findViewById(R.id.feed_post_avatar_riv).performClick();
        // Robolectric does not start the profile screen; the intent is read from the activity's
        // shadow instead.
        Intent profile = shadowOf(campus).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(author.userId, profile.getStringExtra(ProfileActivity.EXTRA_USER_ID));

        rowWith(campus, "这条发错了").performClick();
        final PostDetailFragment[] detail = new PostDetailFragment[1];
        // The lambda stores the fragment in the one-element array and also waits for its view,
        // because the clicks below need that view.
        StandIn.waitFor("the detail", () -> (detail[0] = (PostDetailFragment) campus.getSupportFragmentManager()
                .findFragmentByTag("postDetailFrg")) != null && detail[0].getView() != null);
        detail[0].getView().findViewById(R.id.top_bar_img_btn).performClick();
        popupView(R.id.del_feed).performClick();
        // The server marks the post deleted only after the confirm button in the latest dialog is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.treehole_new_alias_confirm_btn).performClick();
        // The author's account reads the app user's post here, and its feed.deleted field is
        // expected to become 1.
        StandIn.waitFor("the post deleted", () -> detailOf(author, ownId).getAsJsonObject("feed").get("deleted").getAsInt() == 1);
        // Waits both for the detail fragment to be hidden and for the row to leave the list, since
        // both can follow the server call only after a delay.
        StandIn.waitFor("the detail closed, the row gone", () -> detail[0].isHidden() && findRow(campus, "这条发错了") == null);

        campus.findViewById(R.id.q_and_a_view).performClick();
        // Clicking the Q&A view only starts an intent, so the test builds ClassifiedFeedActivity
        // from that intent by hand.
        ClassifiedFeedActivity board = Robolectric.buildActivity(ClassifiedFeedActivity.class,
                shadowOf(campus).getNextStartedActivity()).setup().get();
        rowWith(board, "高数作业第三题怎么做").findViewById(R.id.feed_share_tv).performClick();
        popupView(R.id.share_to_campus).performClick();
        // Waits until the forward is on the server and the latest toast shows the expected text.
        StandIn.waitFor("the forward stored and told", () -> detailOf(author, questionId).get("forwards").toString()
                .contains(me.getUserId()) && "已扩散到你的校园动态^^".equals(ShadowToast.getTextOfLatestToast()));
        // The same share step a second time cancels the forward, and the wait below checks that
        // the user id has left the forwards list.
        rowWith(board, "高数作业第三题怎么做").findViewById(R.id.feed_share_tv).performClick();
        popupView(R.id.share_to_campus).performClick();
        StandIn.waitFor("the forward cancelled", () -> !detailOf(author, questionId).get("forwards").toString().contains(me.getUserId()));
    }

    /**
     * Reads the item from the content view of the latest popup window the app opened, and asserts
     * it is shown before returning it.
     */
    private static View popupView(int id) {
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
        assertTrue(view.isShown());
        return view;
    }

    /**
     * Waits until a matching row exists, then searches again to return it; both searches walk the
     * whole window.
     */
    private static View rowWith(final Activity activity, final String text) throws Exception {
        StandIn.waitFor("the post " + text, () -> findRow(activity, text) != null);
        return findRow(activity, text);
    }

    /** The list row (a child of the RecyclerView or ListView) showing a post with this text. */
    private static View findRow(Activity activity, String text) {
        // Starts at the matching content view and climbs parents until the next parent is a
        // RecyclerView or ListView. It returns null if nothing matches, or if the climb reaches a
        // parent that is not a View.
        View content = findText(activity.getWindow().getDecorView(), text);
        while (content != null && !(content.getParent() instanceof RecyclerView || content.getParent() instanceof ListView)) {
            content = content.getParent() instanceof View ? (View) content.getParent() : null;
        }
        return content;
    }

    private static View findText(View view, String text) {
        // The id check comes before the cast, so only post-content views are treated as TextView;
        // a matching view that is not shown is skipped.
        if (view.getId() == R.id.feed_post_content_tv && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view ends the search at once
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The post with its likes, comments and forwards, as another student sees it. */
    private static JsonObject detailOf(Student viewer, String feedId) throws Exception {
        // The answer is taken as a JSON object holding the feed, likes and forwards that the waits
        // read.
        return viewer.call("/feed/getComment", "feedId", feedId).getAsJsonObject();
    }
}
