/*
 * Checks the main screen after sign-up. It verifies that the pager holds four tabs, that their
 * titles are right and that clicking a tab moves the pager. It then drives the update dialog
 * raised by the start-up check. The class setup starts StandIn and sets the two system properties
 * before any test runs, so version code 60 and the forced flag are in place when the check asks
 * for them. Back must leave the dialog open. The positive button must start a view intent for the
 * version-60 download and finish the activity.
 */
package cn.sylenix.campus.ui.module.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: the main screen a signed-up user lands on from the launcher, with its four tabs and the
 * update the start-up check found (here a forced one).
 */
@RunWith(RobolectricTestRunner.class)
public class CampusActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
        // Read by the stand-in when App's start-up check reaches it.
        System.setProperty("standin.latestVersionCode", "60");
        System.setProperty("standin.forceUpdate", "true");
    }

    @Test
    public void showsFourTabsAndAForcedUpdateThatOnlyUpdates() throws Exception {
        StandIn.signUp("13900090801", "小明");
        final CampusActivity campus = StandIn.mainScreen();

        TabPageIndicator indicator = (TabPageIndicator) campus.findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) campus.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("动态", pager.getAdapter().getPageTitle(0));
        assertEquals("我", pager.getAdapter().getPageTitle(3));
        // Clicking the tab at index 2 must move the pager to item 2, which keeps the indicator and
        // the pager in step.
        indicator.getTabView(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The dialog shows up asynchronously after start-up, so the test polls until the latest
        // dialog is an AlertDialog instead of reading it at once.
        StandIn.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title must carry the version code set in the properties, 60.
        assertTrue(shadowOf(dialog).getTitle().toString().contains("60"));
        dialog.onBackPressed();
        assertTrue("back leaves a forced update open", dialog.isShowing());
        assertFalse(campus.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(campus).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The path ends with the version code, so changing standin.latestVersionCode means
        // changing this suffix too.
        assertTrue(download.getDataString().endsWith("/download/campus-60.apk"));
        assertTrue("a forced update leaves no way past it", campus.isFinishing());
    }
}
