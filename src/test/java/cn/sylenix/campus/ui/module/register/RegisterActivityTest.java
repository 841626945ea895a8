/*
 * Runs the avatar-and-name step of registration under Robolectric against the server from
 * StandIn.start. RegisterModel gets all five campus fields first, so RegisterActivity opens on
 * this step. A generated photo goes through the pick and crop screens, the name is typed, and the
 * next button leads to CampusActivity. A second account then reads the stored user from the server
 * to check the name, the state and a smaller avatar, and the built main screen must show a welcome
 * dialog naming the user and the school.
 */
package cn.sylenix.campus.ui.module.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ApplicationComponent;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.model.RegisterModel;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.widget.CropActivity;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7, 18 and 40: an avatar picked from the device, cropped and uploaded, and a name; the
 * server keeps both and completes the account; then the main screen greets the new user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void aCroppedAvatarAndANameCompleteTheAccountAndTheMainScreenWelcomes() throws Exception {
        ApplicationComponent component = App.getApplicationComponent();
        StandIn.signIn("13900120051");
        RegisterModel registerModel = component.getRegisterModel();
        registerModel.setField(RegisterModel.KEY.学历, "本科");
        registerModel.setField(RegisterModel.KEY.入学年份, "2024");
        registerModel.setField(RegisterModel.KEY.学院, "计算机学院");
        registerModel.setField(RegisterModel.KEY.系或专业, "软件工程");
        registerModel.setField(RegisterModel.KEY.班级, "软件工程2401班");
        File photo = File.createTempFile("photo", ".png");
        // A 600 by 400 all-black PNG written with ImageIO, so the cropped avatar can be recognised
        // by its smaller size.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);

        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, RegisterActivity.newIntent())
                .setup().get();
        register.findViewById(R.id.avatar).performClick();
        // Item 1 of the avatar dialog starts a picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Answering the picker makes RegisterActivity start CropActivity for a result.
        ShadowActivity.IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.complete_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is handed back without a data Intent.
        shadowOf(register).receiveResult(crop.intent, Activity.RESULT_OK, null);

        ((EditText) register.findViewById(R.id.username)).setText("李雷");
        // The test waits for the next button to be enabled, as the sign that the avatar upload has
        // finished.
        StandIn.waitFor("the uploaded avatar", () -> register.findViewById(R.id.btn_next).isEnabled());
        register.findViewById(R.id.btn_next).performClick();
        StandIn.waitFor("the main screen", () -> CampusActivity.class.getName()
                .equals(shadowOf(register).peekNextStartedActivity().getComponent().getClassName()));
        Intent next = shadowOf(register).getNextStartedActivity();

        String me = component.getAccountModel().getUserId();
        // A second account reads the device user's stored info.
        JsonObject stored = Student.signUp("13900120052", "韩梅梅").call("/user/getUserInfo", "toUserId", me)
                .getAsJsonObject();
        assertEquals("李雷", stored.get("userName").getAsString());
        // State 2 follows the state 1 of incomplete campus info asserted in
        // CampusInfoActivityTest.
        assertEquals(2, stored.get("state").getAsInt());
        BufferedImage avatar = ImageIO.read(new URL(stored.get("avatar").getAsString()));
        // Smaller than 600 by 400 in both dimensions shows that the upload was the cropped image.
        assertTrue("cropped", avatar.getWidth() < 600 && avatar.getHeight() < 400);

        CampusActivity main = Robolectric.buildActivity(CampusActivity.class, next).setup().get();
        // The welcome is the latest dialog once the main screen is set up.
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) welcome.findViewById(R.id.title_tv)).getText().toString().contains("李雷"));
        assertTrue(((TextView) welcome.findViewById(R.id.text_tv)).getText().toString().contains(StandIn.SCHOOL));
        assertTrue(main.isWelcomeShown());
        // Its button dismisses the dialog.
        welcome.findViewById(R.id.btn).performClick();
        assertFalse(welcome.isShowing());
    }
}
