/*
 * Checks that a signed-in user in state 1 who taps the profile tab of CampusActivity is sent to
 * CampusInfoActivity, and that its school line and three row labels read as expected.
 * StandIn.signIn with this phone leaves the account in state 1, which is asserted before any
 * screen is built.
 */
package cn.sylenix.campus.ui.module.register;

import android.content.Intent;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ApplicationComponent;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.main.TabPageIndicator;
import cn.sylenix.campus.ui.module.main.TabViewBundle;
import cn.sylenix.campus.ui.module.profile.ProfileFragment;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: Sentinel sends a signed-in user whose campus info is not complete (state 1) from the
 * main screen's profile tab to campus info, whose rows say what they hold.
 */
@RunWith(RobolectricTestRunner.class)
public class CampusInfoActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void theProfileTabSendsAStateOneUserToCampusInfo() throws Exception {
        ApplicationComponent component = App.getApplicationComponent();
        StandIn.signIn("13900120021");
        // The redirect below depends on this state.
        assertEquals(1, component.getAccountModel().getUser().getState());

        CampusActivity main = Robolectric.buildActivity(CampusActivity.class, CampusActivity.createIntent()).setup().get();
        TabPageIndicator tabs = (TabPageIndicator) main.findViewById(R.id.indicator);
        // The tab index is the position of ProfileFragment.TAB_INFO in TabViewBundle.tabInfos.
        tabs.getTabView(Arrays.asList(TabViewBundle.tabInfos).indexOf(ProfileFragment.TAB_INFO)).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CampusInfoActivity.class.getName(), next.getComponent().getClassName());

        CampusInfoActivity info = Robolectric.buildActivity(CampusInfoActivity.class, next).setup().get();
        // The school line is "认证学校： " followed by StandIn.SCHOOL.
        assertEquals("认证学校： " + StandIn.SCHOOL, ((TextView) info.findViewById(R.id.school)).getText().toString());
        assertEquals("院系班级", ((LabeledTextView) info.findViewById(R.id.major_class)).getLabel());
        assertEquals("学历", ((LabeledTextView) info.findViewById(R.id.degree)).getLabel());
        assertEquals("入学年份", ((LabeledTextView) info.findViewById(R.id.grade)).getLabel());
    }
}
