/*
 * Selects the third tab (index 2) of the main screen and clicks each discovery entry in turn,
 * checking which activity each click starts and the extras it carries. open clicks one entry and
 * consumes the next started intent from the activity's shadow, so the entries are checked one at a
 * time in click order. For the two web entries, fetch loads the URL from the extra over HTTP, and
 * the test checks the page text.
 */
package cn.sylenix.campus.ui.module.connection;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedActivity;
import cn.sylenix.campus.ui.module.connection.secondhand.SecondHandActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.main.TabPageIndicator;
import cn.sylenix.campus.ui.module.newsfeed.AnonyFeedListActivity;
import cn.sylenix.campus.ui.widget.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab of the main screen and the screens its entries open.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void discoveryTabOpensItsEntries() throws Exception {
        StandIn.signUp("13900100011", "周一鸣");
        CampusActivity campus = Robolectric.buildActivity(CampusActivity.class, CampusActivity.createIntent()).setup().get();
        ((TabPageIndicator) campus.findViewById(R.id.indicator)).getTabView(2).performClick();
        assertEquals(2, ((ViewPager) campus.findViewById(R.id.pager)).getCurrentItem());

        Intent qAndA = open(campus, R.id.q_and_a_view, ClassifiedFeedActivity.class);
        // The default of -1 makes a missing category extra fail the check rather than pass.
        assertEquals(2, qAndA.getIntExtra(ClassifiedFeedActivity.CATEGORY_EXTRA, -1));
        assertEquals("你问我答", qAndA.getStringExtra(ClassifiedFeedActivity.TITLE_EXTRA));
        open(campus, R.id.anony_feed_view, AnonyFeedListActivity.class);
        open(campus, R.id.school_mall_view, SecondHandActivity.class);
        Intent activities = open(campus, R.id.school_party_view, WebViewActivity.class);
        assertEquals("校园活动", activities.getStringExtra(WebViewActivity.EXTRA_WEB_TITLE));
        // The page served at the extra's URL must list activity links.
        assertTrue(fetch(activities.getStringExtra(WebViewActivity.EXTRA_WEB_APP)).contains("<li><a href=\"activity.html?"));
        Intent seminars = open(campus, R.id.job, WebViewActivity.class);
        assertEquals("校园招聘", seminars.getStringExtra(WebViewActivity.EXTRA_WEB_TITLE));
        assertTrue(fetch(seminars.getStringExtra(WebViewActivity.EXTRA_WEB_APP)).contains("求职简历讲座"));
    }

    private static Intent open(CampusActivity campus, int entry, Class<?> screen) {
        campus.findViewById(entry).performClick();
        Intent intent = shadowOf(campus).getNextStartedActivity();
        // The started screen is identified by its component's class name.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page as the web view would load it from the stand-in (non-ASCII percent-encoded). */
    private static String fetch(String url) throws Exception {
        // The URL must point at the server StandIn.start() returns; on failure the URL itself is
        // the message.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + StandIn.start().getPort() + "/"));
        // toASCIIString percent-encodes non-ASCII characters, so the request line carries ASCII
        // only.
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            // The \A delimiter makes next() return the whole stream as one UTF-8 token; an empty
            // page would throw instead of returning an empty string.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
