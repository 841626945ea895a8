package cn.sylenix.campus.ui.widget;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page on the stand-in's campaign pages. Robolectric's WebView loads nothing, so the
 * test fetches each page and hands it to the activity's WebViewClient and "WebView" interface as
 * the engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void campaignForwardAndCancelReachTheServer() throws Exception {
        StandIn.signUp("13900100051", "吴活动");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntentWithTitle(WebViewActivity.buildActivitiesUrl(), "校园活动")).setup().get();
        WebView view = (WebView) web.findViewById(R.id.functional_web_view);
        String list = shadowOf(view).getLastLoadedUrl();
        View more = web.findViewById(R.id.top_bar_img_btn);
        String listing = load(view, list);
        assertFalse(more.isShown());

        // the user taps the first campaign of the list
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(listing);
        assertTrue(link.find());
        String campaign = new URI(list).resolve(link.group(1).replace("&amp;", "&")).toString();
        assertTrue(load(view, campaign).contains("社团招新周"));
        assertTrue(more.isShown());

        assertEquals("转发到校园", campusShare(more).getText().toString());
        campusShare(more).performClick();
        StandIn.waitFor("the forward", () -> "已扩散到你的校园动态^^".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(load(view, campaign).contains("<div id=\"isForward\" style=\"display:none\">1</div>"));

        TextView cancel = campusShare(more);
        assertEquals("取消转发", cancel.getText().toString());
        cancel.performClick();
        StandIn.waitFor("the cancel", () -> "已取消扩散^^".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(load(view, campaign).contains("<div id=\"isForward\" style=\"display:none\">0</div>"));
    }

    /** The top bar's more button opens the campaign menu; answers its campus share entry. */
    private static TextView campusShare(View more) {
        more.performClick();
        return (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_to_campus);
    }

    /** Loads the page as the engine would: fetched (non-ASCII percent-encoded), then handed to the page code. */
    private static String load(WebView view, String url) throws Exception {
        String html;
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        ((WebViewActivity) shadowOf(view).getJavascriptInterface(WebViewActivity.JS_INTERFACE_NAME)).processHTML(html);
        shadowOf(Looper.getMainLooper()).idle();
        return html;
    }
}
