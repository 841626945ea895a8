/*
 * Walks one registration path under Robolectric: a signed-in user with degree, year, academy and
 * major set but no class opens RegisterActivity, whose back button leads to
 * MultiStepSchoolSelectorActivity on the class step. The last list item opens AddClassActivity for
 * a result, where a typed class enables OK. The class is then read back from RegisterModel, and
 * the selector's top bar button returns to RegisterActivity with 已完成 as the model's next key.
 */
package cn.sylenix.campus.ui.module.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ApplicationComponent;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.ui.module.register.multistep.MultiStepSchoolSelectorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: back from the avatar and name screen to the class step, a class typed in instead of a
 * listed one, then on past the step.
 */
@RunWith(RobolectricTestRunner.class)
public class AddClassActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void aTypedClassCompletesTheCampusInfo() throws Exception {
        ApplicationComponent component = App.getApplicationComponent();
        StandIn.signIn("13900120041");
        RegisterModel registerModel = component.getRegisterModel();
        // Every field but 班级 is set, which leaves the class as the open step.
        registerModel.setField(RegisterModel.KEY.学历, "本科");
        registerModel.setField(RegisterModel.KEY.入学年份, "2024");
        registerModel.setField(RegisterModel.KEY.学院, "计算机学院");
        registerModel.setField(RegisterModel.KEY.系或专业, "软件工程");

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, RegisterActivity.newIntent())
                .setup().get();
        register.findViewById(R.id.top_bar_back_btn_iv).performClick();
        final MultiStepSchoolSelectorActivity selector = Robolectric.buildActivity(MultiStepSchoolSelectorActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) selector.findViewById(R.id.list_view);
        // The footer appears once the classes have loaded.
        StandIn.waitFor("the classes", () -> list.getFooterViewsCount() == 1);
        // The last adapter position is the footer, since a ListView adapter counts its footers; it
        // is the entry for typing a class.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();

        ShadowActivity.IntentForResult forResult = shadowOf(selector).getNextStartedActivityForResult();
        AddClassActivity addClass = Robolectric.buildActivity(AddClassActivity.class, forResult.intent).setup().get();
        EditText name = (EditText) addClass.findViewById(R.id.class_name);
        // OK stays disabled for empty and whitespace-only input.
        assertFalse(addClass.findViewById(R.id.ok).isEnabled());
        name.setText("  ");
        assertFalse(addClass.findViewById(R.id.ok).isEnabled());
        name.setText("软件工程2403班");
        assertTrue(addClass.findViewById(R.id.ok).isEnabled());
        addClass.findViewById(R.id.ok).performClick();
        assertTrue(addClass.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addClass).getResultCode());
        // The result carries no data; the typed class is read back from RegisterModel below, not
        // from a result Intent.
        shadowOf(selector).receiveResult(forResult.intent, Activity.RESULT_OK, null);

        selector.findViewById(R.id.top_bar_text_btn).performClick();
        Intent next = shadowOf(selector).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("软件工程2403班", registerModel.loadUser().getMajorClass());
        assertEquals(RegisterModel.KEY.已完成, registerModel.getNextKey());
    }
}
