/*
 * Checks the second-hand detail screen. A seller posts a second-hand item with sellType 0,
 * original price 300 and asking price 120, and reads back its feedId. Another student forwards the
 * post. The user signs up, and on the main screen the forwarded original is clicked. The recorded
 * intent must name SecondHandPostDetailActivity, which is then built from it and checked for its
 * content text and both prices.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.content.Intent;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.ui.module.main.CampusActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: a second-hand post forwarded into the main feed opens its own detail screen with the
 * asking and the original price.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondHandPostDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void forwardedSaleOpensItsDetailWithPrices() throws Exception {
        Student seller = Student.signUp("13900091301", "张三");
        // The feedId from the reply is needed to forward this exact post.
        String feedId = seller.call("/feed/postSecondHand", "school", StandIn.SCHOOL, "content", "{\"text\":\"九成新自行车\"}",
                "sellType", "0", "primePrice", "300", "presentPrice", "120").getAsJsonObject().get("feedId").getAsString();
        Student.signUp("13900091302", "李四").call("/feed/forward", "feedId", feedId);
        StandIn.signUp("13900091300", "小明");
        final CampusActivity campus = StandIn.mainScreen();

        // findViewById returns null until a forwarded row is bound, so the wait polls until the
        // wrapper exists.
        StandIn.waitFor("the forward in the feed", () -> campus.findViewById(R.id.feed_forward_original_wrapper) != null);
        campus.findViewById(R.id.feed_forward_original_wrapper).performClick();
        Intent intent = shadowOf(campus).getNextStartedActivity();
        // Robolectric only records the started intent, so the target is checked by class name and
        // the activity is built by hand below.
        assertEquals(SecondHandPostDetailActivity.class.getName(), intent.getComponent().getClassName());
        final SecondHandPostDetailActivity detail = Robolectric.buildActivity(SecondHandPostDetailActivity.class, intent)
                .setup().get();

        // The wrapper must both exist and be shown, so a layout present but hidden does not pass.
        StandIn.waitFor("the post", () -> detail.findViewById(R.id.second_hand_wrapper) != null
                && detail.findViewById(R.id.second_hand_wrapper).isShown());
        assertEquals("九成新自行车", text(detail, R.id.feed_post_content_tv));
        // The prices are matched with contains, so other text the view puts around the number does
        // not break the check.
        assertTrue(text(detail, R.id.price), text(detail, R.id.price).contains("120"));
        assertTrue(text(detail, R.id.original_price), text(detail, R.id.original_price).contains("300"));
    }

    /**
     * Throws if the id is not found or the view is not a TextView, which fails the test at that
     * lookup.
     */
    private static String text(SecondHandPostDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
