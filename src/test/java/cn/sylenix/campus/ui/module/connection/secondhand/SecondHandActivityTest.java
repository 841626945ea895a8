/*
 * Opens the empty second-hand market and posts an item with a price range from the send screen the
 * market starts. Once the post succeeds, it checks that the market's first row shows the text and
 * both prices. The send is made only after the market's first page has come, so the new item is
 * the only row.
 */
package cn.sylenix.campus.ui.module.connection.secondhand;

import android.widget.EditText;
import android.widget.ListView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.action.CampusAction;
import cn.sylenix.campus.ui.module.send.SendActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static cn.sylenix.campus.Views.texts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second-hand market, opened from the intent the discovery tab builds; an item posted from its
 * send button.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondHandActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void itemWithPricesShowsInTheEmptyMarket() throws Exception {
        StandIn.signUp("13900100021", "李买卖");
        SecondHandActivity market = Robolectric.buildActivity(SecondHandActivity.class, SecondHandActivity.createIntent()).setup().get();
        // the market's first (empty) page has come: CampusAction's calls run one after another
        App.getApplicationComponent().getExecutorManager().submitSerial(CampusAction.class.getSimpleName(), () -> { })
                .get(10, TimeUnit.SECONDS);
        // The top-bar image button starts the send screen; the test builds it from the recorded
        // intent.
        market.findViewById(R.id.top_bar_img_btn).performClick();
        SendActivity send = Robolectric.buildActivity(SendActivity.class, shadowOf(market).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.et_post_text)).setText("九成新的山地自行车，周末可看车");
        ((EditText) send.findViewById(R.id.price_max)).setText("300");
        ((EditText) send.findViewById(R.id.price_min)).setText("120.5");
        // The text button sends the post; the screen must finish at once, while the post completes
        // later.
        send.findViewById(R.id.top_bar_text_btn).performClick();
        assertTrue(send.isFinishing());

        // The success toast is polled as the sign that the post went through.
        StandIn.waitFor("the sent item", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) market.findViewById(R.id.list_view);
        // Only row 0 is read, since the market held nothing before this item.
        String row = texts(list.getAdapter().getView(0, null, list));
        // The row's text is the failure message; "120.5" checks that the decimal minimum price is
        // shown as entered.
        assertTrue(row, row.contains("九成新的山地自行车，周末可看车") && row.contains("120.5") && row.contains("300"));
    }

    /** The texts a row shows (its visible text views). */
}
