/*
 * Walks the multi-step school selector from the campus info screen under Robolectric and checks
 * where each choice ends up. The test clicks the degree field on CampusInfoActivity and builds the
 * selector from the intent that screen started. It then calls pick once per step, in the order the
 * steps appear. After the class is picked, the selector must finish and start RegisterActivity.
 * The register model's stored user must then hold all five choices.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import android.content.Intent;
import android.widget.ListView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ApplicationComponent;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.module.register.CampusInfoActivity;
import cn.sylenix.campus.ui.module.register.RegisterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: from campus info, the school's steps one after another as the stand-in lists them, from
 * the degree to the class, then the avatar and name screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiStepSchoolSelectorActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // Starts the StandIn server once for the class, so every test in it talks to the same
        // server.
        StandIn.start();
    }

    @Test
    public void theStepsFromDegreeToClassFillTheCampusInfo() throws Exception {
        ApplicationComponent component = App.getApplicationComponent();
        // Signs in before the campus info screen is built, so the screen and the register model
        // belong to this phone number.
        StandIn.signIn("13900120031");

        CampusInfoActivity info = Robolectric.buildActivity(CampusInfoActivity.class, CampusInfoActivity.newIntent())
                .setup().get();
        // The click only records the selector's intent on the shadow, so the selector has to be
        // built from that intent by hand.
        info.findViewById(R.id.degree).performClick();
        final MultiStepSchoolSelectorActivity selector = Robolectric.buildActivity(MultiStepSchoolSelectorActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // Uses the current year, so the grade option and the class name follow the clock rather
        // than a fixed value.
        String grade = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Options are picked in the order the steps are listed. The class name joins the major,
        // the last two digits of the year (substring(2) of the four-digit year), and a fixed
        // suffix.
        for (String option : new String[]{"本科", grade, "外国语学院", "日语", "日语" + grade.substring(2) + "02班"}) {
            pick(selector, option);
        }
        // The last pick ends the selector asynchronously, so the test polls isFinishing before
        // reading the next started activity.
        StandIn.waitFor("the selector to close", selector::isFinishing);
        Intent next = shadowOf(selector).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        // Reads the user back through the component fetched before sign-in, proving the picks were
        // saved to the model and not only shown.
        User user = component.getRegisterModel().loadUser();
        assertEquals("本科", user.getDegree());
        assertEquals(grade, user.getGrade());
        assertEquals("外国语学院", user.getAcademy());
        assertEquals("日语", user.getMajor());
        assertEquals("日语" + grade.substring(2) + "02班", user.getMajorClass());
    }

    /** Waits for the option to be listed, then taps it. */
    private static void pick(MultiStepSchoolSelectorActivity selector, final String option) throws Exception {
        // The same ListView is reused for every step, and its adapter's contents are replaced as
        // the steps advance.
        final ListView list = (ListView) selector.findViewById(R.id.list_view);
        // A one-element array lets the lambda store the found index, since a captured local must
        // be effectively final.
        final int[] position = {-1};
        // Polls until the option appears, because each step's list can fill after the previous
        // click returns.
        StandIn.waitFor(option, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Non-map items are skipped, and a row matches only when its value under
                // MultiStepViewBundle.ITEM_KEY equals the option exactly.
                if (item instanceof Map && option.equals(((Map<?, ?>) item).get(MultiStepViewBundle.ITEM_KEY))) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Clicks through the shadow at the index the wait found, which fires the list's item-click
        // listener the way a tap would.
        shadowOf(list).performItemClick(position[0]);
    }
}
