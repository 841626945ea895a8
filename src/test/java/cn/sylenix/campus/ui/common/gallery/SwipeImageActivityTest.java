/*
 * Checks that tapping the middle one of a post's three images in the main feed opens the gallery
 * on that image with the counter at 2/3, and that paging to the last image moves both the counter
 * and the visible page. Another student creates the post through the server's /feed/post call. The
 * app's main screen then waits for the three-cell image grid. The intent captured from the tap is
 * used to build the gallery activity, and shownImage reads the displayed page from the fragment
 * manager.
 */
package cn.sylenix.campus.ui.common.gallery;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.ui.module.main.CampusActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 17: the image tapped in a post opens the gallery at that image, which pages through the
 * post's images counting n/total.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeImageActivityTest {
    /**
     * Runs once for the class, before any test signs in or posts.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void opensAtTheTappedImageAndPages() throws Exception {
        JsonArray images = new JsonArray();
        // Builds three URLs, poster-1 to poster-3, on the port of the server StandIn.start()
        // returns; images.get(1) is the second one, the image tapped below.
        for (int i = 1; i <= 3; i++) {
            images.add(new JsonPrimitive("http://127.0.0.1:" + StandIn.start().getPort() + "/treehole-pic/static/poster-" + i + ".png"));
        }
        JsonObject content = new JsonObject();
        content.addProperty("text", "社团招新现场");
        content.add("img", images);
        // The content is sent as a JSON string holding the text and the "img" array; category "0",
        // not anonymous.
        Student.signUp("13900091701", "张三").call("/feed/post", "school", StandIn.SCHOOL, "content", content.toString(),
                "category", "0", "anonymous", "0");
        // The app signs in as a different student, so the post shows in its feed as someone
        // else's.
        StandIn.signUp("13900091700", "小明");
        final CampusActivity campus = StandIn.mainScreen();
        // Both conditions are polled because performItemClick below needs the grid's child view at
        // position 1 to exist.
        StandIn.waitFor("the images in the feed", () -> campus.findViewById(R.id.feed_post_image_grid) != null
                && ((AdapterView<?>) campus.findViewById(R.id.feed_post_image_grid)).getChildCount() == 3);

        AdapterView<?> grid = (AdapterView<?>) campus.findViewById(R.id.feed_post_image_grid);
        // Position 1 is the second image, so the counter must read position + 1 over the total: 1
        // + 1 = 2 of 3.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Robolectric records the start instead of launching it, so the gallery is built by hand
        // from the recorded intent.
        Intent intent = shadowOf(campus).getNextStartedActivity();
        SwipeImageActivity gallery = Robolectric.buildActivity(SwipeImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_pager);
        TextView count = (TextView) gallery.findViewById(R.id.image_swipe_count_tv);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", count.getText().toString());
        assertEquals(images.get(1).getAsString(), shownImage(gallery));

        // Paging to index 2 gives 2 + 1 = 3 of 3.
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
        assertEquals(images.get(2).getAsString(), shownImage(gallery));
    }

    /**
     * Returns the path of the first non-null fragment whose user-visible hint is set, or null when
     * there is none; every such fragment is cast to ImageGalleryFragment.
     */
    private static String shownImage(SwipeImageActivity gallery) {
        for (Fragment page : gallery.getSupportFragmentManager().getFragments()) {
            if (page != null && page.getUserVisibleHint()) {
                return ((ImageGalleryFragment) page).getImagePath();
            }
        }
        return null;
    }
}
