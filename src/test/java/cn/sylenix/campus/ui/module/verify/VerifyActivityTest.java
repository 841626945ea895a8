package cn.sylenix.campus.ui.module.verify;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The launcher screen, started as the program starts it: App first, then VerifyActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void showsThePhoneSignUpForm() {
        ShadowLog.stream = System.out;
        VerifyActivity activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        EditText phone = (EditText) activity.findViewById(R.id.verify_phone_num_et);
        TextView getCode = (TextView) activity.findViewById(R.id.verify_get_code_tv);
        CheckBox agreement = (CheckBox) activity.findViewById(R.id.verify_checkbox);
        assertNotNull(phone);
        assertTrue(getCode.isShown());
        assertNotNull(agreement);
    }
}
