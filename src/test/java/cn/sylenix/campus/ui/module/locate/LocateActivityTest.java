/*
 * Verifies a fresh phone by SMS through the app's verify action, using the code the server holds
 * for it. It then opens the locate screen under three location setups given through system
 * properties: none, a point near the campus, and a point in the school's city. Each test ends in
 * signedIn, which waits for the main screen to start and checks that the account holds the school
 * at state 1. The After hook clears both properties so no test inherits a location fix.
 */
package cn.sylenix.campus.ui.module.locate;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ApplicationComponent;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.module.main.CampusActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import standin.server.CampusServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 51: a phone just verified (state 0) finds its school, from the list when the device
 * has no fix or the fix is in a school's city, or from a location fix near a campus; then the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateActivityTest {
    /**
     * Kept so the SMS code sent to each phone can be read back.
     */
    private static CampusServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandIn.start();
    }

    @After
    public void noFix() {
        // Cleared after every test, so the next one starts with no fix unless it sets one.
        System.clearProperty("campus.location.lat");
        System.clearProperty("campus.location.lng");
    }

    @Test
    public void withoutAFixTheUserPicksTheSchoolFromTheList() throws Exception {
        verify("13900120011");
        final LocateActivity activity = Robolectric.buildActivity(LocateActivity.class, LocateActivity.createIntent())
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.school_list);
        // With no fix the full list of three schools shows, with 西山学院 at index 1.
        StandIn.waitFor("the schools", () -> list.getAdapter().getCount() == 3);
        assertEquals("请选择你的学校", ((TextView) activity.findViewById(R.id.locate_state)).getText().toString());
        assertEquals("西山学院", list.getAdapter().getItem(1));

        // Picking index 1 must give the account that school.
        shadowOf(list).performItemClick(1);
        User user = signedIn(activity);
        assertEquals("西山学院", user.getSchool());
    }

    @Test
    public void aFixNearTheCampusSignsIntoThatSchool() throws Exception {
        verify("13900120012");
        // The fix is set before the activity is built and is left for noFix to clear.
        System.setProperty("campus.location.lat", "31.2310");
        System.setProperty("campus.location.lng", "121.4745");
        LocateActivity activity = Robolectric.buildActivity(LocateActivity.class, LocateActivity.createIntent())
                .setup().get();
        // No list click is made here, so the fix alone must choose the school.
        User user = signedIn(activity);
        assertEquals(StandIn.SCHOOL, user.getSchool());
    }

    @Test
    public void aFixInTheCityOfOneSchoolListsThatSchool() throws Exception {
        verify("13900120013");
        // A point away from the campus but in the school's city narrows the list to exactly one
        // school, StandIn.SCHOOL.
        System.setProperty("campus.location.lat", "31.30");
        System.setProperty("campus.location.lng", "121.50");
        final LocateActivity activity = Robolectric.buildActivity(LocateActivity.class, LocateActivity.createIntent())
                .setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.school_list);
        StandIn.waitFor("the school", () -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        assertEquals(StandIn.SCHOOL, signedIn(activity).getSchool());
    }

    private static void verify(String phone) throws Exception {
        ApplicationComponent component = App.getApplicationComponent();
        EventToken token = EventToken.forKey("locate-test");
        // checkCode runs only after sendSms has completed, each awaited for up to 10 seconds, and
        // it uses the code the server holds for that phone.
        component.getVerifyAction().sendSms(token, phone).get(10, TimeUnit.SECONDS);
        component.getVerifyAction().checkCode(token, phone, server.smsCode(phone)).get(10, TimeUnit.SECONDS);
    }

    /** The main screen follows and the account holds the school, at state 1. */
    private static User signedIn(final LocateActivity activity) throws Exception {
        // The peek only looks at the next started intent; getNextStartedActivity then consumes it
        // for the class check.
        StandIn.waitFor("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampusActivity.class.getName(), next.getComponent().getClassName());
        User user = App.getApplicationComponent().getAccountModel().getUser();
        // State 1 is the state the account must reach once its school is set.
        assertEquals(1, user.getState());
        return user;
    }
}
