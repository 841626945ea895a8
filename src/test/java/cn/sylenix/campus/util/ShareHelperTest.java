package cn.sylenix.campus.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.postdetail.PostDetailFragment;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 50: sharing a post to WeChat from its menu hands the post's text and its link, built from the
 * synced share templates, to the share SDK (here its stand-in, which logs what it was handed).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void sharesThePostsTextAndLink() throws Exception {
        String feedId = Student.signUp("13900095001", "张三").post("今晚操场有露天电影");
        StandIn.signUp("13900095000", "小明");
        // What App does at start-up for a signed-in user: the sync brings the share templates.
        App.getApplicationComponent().getSyncAction().sync().get(10, TimeUnit.SECONDS);
        final CampusActivity campus = StandIn.mainScreen();
        final RecyclerView feed = (RecyclerView) campus.findViewById(R.id.recycler_view);
        StandIn.waitFor("the post in the feed", () -> feed.getChildCount() > 1);

        feed.getChildAt(1).performClick();
        final PostDetailFragment[] detail = new PostDetailFragment[1];
        StandIn.waitFor("the detail", () -> (detail[0] = (PostDetailFragment) campus.getSupportFragmentManager()
                .findFragmentByTag("postDetailFrg")) != null && detail[0].getView() != null);
        detail[0].getView().findViewById(R.id.top_bar_img_btn).performClick();
        View wechat = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_to_wechat_friends);
        assertTrue(wechat.isShown());
        wechat.performClick();

        assertEquals(1, ShadowLog.getLogsForTag("UMSocialService").size());
        String shared = ShadowLog.getLogsForTag("UMSocialService").get(0).msg;
        assertTrue(shared, shared.startsWith("share to WEIXIN"));
        assertTrue(shared, shared.contains("张三") && shared.contains("说:今晚操场有露天电影"));
        assertTrue(shared, shared.endsWith("/page/post.html?id=" + feedId));
    }
}
