/*
 * Drives the profile edit screens reached from the own tab's 编辑资料 under Robolectric, then checks
 * the saved values both on the server and on the own tab. editPage signs up a new user, opens
 * CampusActivity on the profile tab and builds ProfileEditActivity from the Intent it started for
 * a result. It also stores the CampusActivity controller that ownTab and the later pause and
 * resume calls use, so it runs first in each test. Sub-screens opened for a result go through
 * started and then returned, which hands their result back as the system would, and a separate
 * account, reader, reads each user's stored info from the server.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.profile.ProfileFragment;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static cn.sylenix.campus.Views.tap;
import static cn.sylenix.campus.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 35 to 38 from the own tab's 编辑资料: name (an invalid one refused), gender, birthday,
 * avatar, hometown and school info saved on the server and shown; hobbies; organisations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditActivityTest {
    /**
     * Signed up once for the class and used only to query other users' info.
     */
    private static Student reader;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
        reader = Student.signUp("13900134001", "读者");
    }

    /**
     * Set by editPage; ownTab and the pause and resume refreshes depend on it.
     */
    private ActivityController<CampusActivity> campus;

    /** The own tab's profile view. */
    View ownTab() {
        // Returns the view of the first ProfileFragment found, and fails the test with an
        // AssertionError when the tab is not attached.
        for (Fragment f : campus.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no own tab");
    }

    /** The main screen's own tab, then its 编辑资料. */
    Activity editPage(String phone, String name) throws Exception {
        StandIn.signUp(phone, name);
        campus = Robolectric.buildActivity(CampusActivity.class, CampusActivity.createIntentForTab(ProfileFragment.TAB_INFO)).setup();
        ownTab().findViewById(R.id.edit_profile).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(campus.get()).getNextStartedActivityForResult();
        // The edit page is started for a result with request code 308.
        assertEquals(308, edit.requestCode);
        return Robolectric.buildActivity(ProfileEditActivity.class, edit.intent).setup().get();
    }

    /** The screen `from` started for a result, set up. */
    static Activity started(Activity from) {
        // peek rather than get leaves the request queued, so returned() can take and answer it
        // later; started and returned are paired in that order.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }

    /** Hands the finished screen's result back to `to`, as the system does. */
    static void returned(Activity to, Activity finished) {
        // A screen that has not finished fails here, before any result is delivered.
        assertTrue(finished.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(to).getNextStartedActivityForResult();
        // Passes back the original request Intent, so the receiver matches the result to its own
        // request.
        shadowOf(to).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static JsonObject onServer(String userId) throws Exception {
        return reader.call("/user/getUserInfo", "toUserId", userId).getAsJsonObject();
    }

    static String field(JsonObject o, String key) {
        // Returns null for a missing key, so a missing field fails the equality checks instead of
        // throwing.
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    /** A small real picture in the device's files, as the picker hands it back. */
    static File picture() throws Exception {
        // 120 by 90 pixels of one colour; NATIVE graphics mode makes compress write real PNG
        // bytes, and quality 100 has no effect on lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(100, 180, 90));
        // The temp file's Uri is what the picker result carries.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void invalidNameRefusedThenNameGenderBirthdayAndAvatarSavedAndShown() throws Exception {
        final Activity edit = editPage("13900130051", "王大锤");
        String me = App.getApplicationComponent().getAccountModel().getUserId();
        EditText name = ((LabeledTextView) edit.findViewById(R.id.name)).getTextTv();
        // Latin letters break the rule stated in the toast below.
        name.setText("Tom");
        // Counting the dialogs before and after shows the refusal opens none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        edit.findViewById(R.id.top_bar_text_btn).performClick();
        assertEquals("名字只能是汉字，最长5个字", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(edit.isFinishing());

        name.setText("李雷");
        edit.findViewById(R.id.gender).performClick();
        // Choosing male is stored as gender "2", as the server check below asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.male).performClick();
        edit.findViewById(R.id.birthday).performClick();
        // The picker is a platform fragment tagged "生日" that appears asynchronously, hence the
        // wait.
        StandIn.waitFor("the date picker", () -> edit.getFragmentManager().findFragmentByTag("生日") != null);
        DatePickerDialog picker = (DatePickerDialog) edit.getFragmentManager().findFragmentByTag("生日");
        // The month is zero-based: (2001, 3, 15) is shown and saved as 2001-04-15.
        picker.onDayOfMonthSelected(2001, 3, 15);
        picker.getDialog().findViewById(R.id.ok).performClick();
        String shown = texts(root(edit));
        assertTrue(shown, shown.contains("男|") && shown.contains("2001-04-15|"));

        edit.findViewById(R.id.avatar_wrapper).performClick();
        // Item 1 of the avatar dialog leads to a chooser started for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The picker's answer is a file Uri to the generated picture; the edit page then starts
        // the crop screen for a result.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Activity crop = started(edit);
        crop.findViewById(R.id.complete_btn).performClick();
        returned(edit, crop);
        // Saving waits until the upload has given the locally loaded user an avatar.
        StandIn.waitFor("the avatar uploaded", () -> App.getApplicationComponent().getRegisterModel().loadUser().getAvatar() != null);

        // Counted before saving so that exactly one new toast can be asserted.
        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.top_bar_text_btn).performClick();
        StandIn.waitFor("saved", edit::isFinishing);
        Thread.sleep(500); // any later event of the save reaches the main looper too
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("one save, one toast", toasts + 1, ShadowToast.shownToastCount());
        JsonObject saved = onServer(me);
        assertEquals("李雷", field(saved, "userName"));
        assertEquals("2", field(saved, "gender"));
        assertEquals("2001-04-15", field(saved, "birthday"));
        // The stored avatar is a URL that must serve at least one byte.
        try (InputStream in = new URL(field(saved, "avatar")).openStream()) {
            assertTrue(in.read() >= 0);
        }

        // Pausing and resuming makes the own tab load the profile again.
        campus.pause().resume();
        String profile = texts(ownTab());
        // 2001-04-15 is shown with its zodiac sign 白羊座.
        assertTrue(profile, profile.contains("李雷|") && profile.contains("|2001-04-15 白羊座|"));
    }

    @Test
    public void hometownAndSchoolInfoPickedSavedAndShown() throws Exception {
        final Activity edit = editPage("13900130052", "韩梅梅");
        String me = App.getApplicationComponent().getAccountModel().getUserId();

        edit.findViewById(R.id.hometown).performClick();
        // The city picker was started for a result; tapping a province loads its districts
        // asynchronously.
        final Activity city = started(edit);
        tap(root(city), "上海");
        StandIn.waitFor("the cities of the province", () -> texts(root(city)).contains("浦东新区|"));
        tap(root(city), "浦东新区");
        returned(edit, city);

        edit.findViewById(R.id.academy_major_class).performClick();
        final Activity school = started(edit);
        // Each level's items appear after the previous tap; matching step + "|" waits for that
        // exact item.
        for (String step : new String[]{"外国语学院", "英语", "英语2401班"}) {
            StandIn.waitFor(step, () -> texts(root(school)).contains(step + "|"));
            tap(root(school), step);
        }
        returned(edit, school);
        // The edit page rebinds once both results are in; the school path is shown joined by "-".
        StandIn.waitFor("the page bound again", () -> texts(root(edit)).contains("上海 浦东新区|")
                && texts(root(edit)).contains("外国语学院-英语-英语2401班|"));

        edit.findViewById(R.id.top_bar_text_btn).performClick();
        StandIn.waitFor("saved", edit::isFinishing);
        JsonObject saved = onServer(me);
        // Five fields joined with spaces make one comparison; a missing field would appear in it
        // as "null".
        assertEquals("上海 浦东新区 外国语学院 英语 英语2401班", field(saved, "province") + " " + field(saved, "city") + " "
                + field(saved, "academy") + " " + field(saved, "major") + " " + field(saved, "majorClass"));
        campus.pause().resume();
        String profile = texts(ownTab());
        // The new school info and hometown appear on the own tab next to the school name and 2024
        // 本科.
        assertTrue(profile, profile.contains("|东海大学|外国语学院|英语|英语2401班|2024 本科|上海 浦东新区|"));
    }

    @Test
    public void hobbiesAddedAndRemoved() throws Exception {
        final Activity edit = editPage("13900130053", "李华");
        String me = App.getApplicationComponent().getAccountModel().getUserId();

        edit.findViewById(R.id.hobbies_wrapper).performClick();
        Activity hobbies = started(edit);
        // The third entry repeats 篮球, and each is typed with a leading space.
        for (String hobby : new String[]{"篮球", "摄影", "篮球"}) {
            hobbies.findViewById(R.id.add_hobby_btn).performClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) dialog.findViewById(R.id.add_hobby_et)).setText(" " + hobby);
            tap(dialog, "确 定");
        }
        // The duplicate is refused despite its leading space, and its dialog stays open, so the
        // test dismisses it.
        assertEquals("已经填写过这个爱好了呢~", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(texts(root(hobbies)).contains("篮球|摄影|"));
        // Tapping a listed hobby removes it.
        tap(root(hobbies), "篮球");
        assertFalse(texts(root(hobbies)).contains("篮球|"));
        // After leaving through back, the server holds only 摄影.
        hobbies.findViewById(R.id.top_bar_back_btn_iv).performClick();
        assertTrue(hobbies.isFinishing());
        StandIn.waitFor("the hobbies on the server", () -> "[\"摄影\"]".equals(String.valueOf(onServer(me).get("hobbies"))));
    }

    @Test
    public void anOrganisationAddedEditedAndDeleted() throws Exception {
        final Activity edit = editPage("13900130054", "张三");
        String me = App.getApplicationComponent().getAccountModel().getUserId();

        edit.findViewById(R.id.organization_wrapper).performClick();
        // The list screen is built through a controller so that pause and resume can reload it
        // later.
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ActivityController<EditOrganizeListActivity> list = Robolectric.buildActivity(EditOrganizeListActivity.class, intent).setup();
        tap(root(list.get()), "添加社团");
        Activity org = next(list.get());
        // Saving without a name is refused with a toast, and the screen stays open.
        org.findViewById(R.id.profile_edit_save_organize).performClick();
        assertEquals("社团名称还未填写哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(org.isFinishing());
        ((LabeledTextView) org.findViewById(R.id.profile_edit_organize_name)).setText("篮球社");
        ((LabeledTextView) org.findViewById(R.id.profile_edit_organize_department)).setText("外联部");
        ((LabeledTextView) org.findViewById(R.id.profile_edit_organize_job)).setText("部长");
        // A complete save closes the screen, and the server then holds a one-element array.
        org.findViewById(R.id.profile_edit_save_organize).performClick();
        assertTrue(org.isFinishing());
        StandIn.waitFor("the organisation on the server", () -> String.valueOf(onServer(me).get("organizations"))
                .equals("[{\"name\":\"篮球社\",\"department\":\"外联部\",\"job\":\"部长\"}]"));

        list.pause().resume();
        StandIn.waitFor("the organisation listed", () -> texts(root(list.get())).contains("篮球社 外联部 部长|"));
        list.get().findViewById(R.id.edit_organization_btn).performClick();
        org = next(list.get());
        ((LabeledTextView) org.findViewById(R.id.profile_edit_organize_job)).setText("副部长");
        org.findViewById(R.id.profile_edit_save_organize).performClick();
        // Editing replaces the entry rather than adding one: still a single element, now with the
        // new job.
        StandIn.waitFor("the organisation edited on the server", () -> String.valueOf(onServer(me).get("organizations"))
                .equals("[{\"name\":\"篮球社\",\"department\":\"外联部\",\"job\":\"副部长\"}]"));

        list.pause().resume();
        StandIn.waitFor("the organisation edited", () -> texts(root(list.get())).contains("篮球社 外联部 副部长|"));
        list.get().findViewById(R.id.edit_organization_btn).performClick();
        org = next(list.get());
        // On an existing organisation the top bar image button deletes it, leaving "[]" on the
        // server.
        org.findViewById(R.id.top_bar_img_btn).performClick();
        assertTrue(org.isFinishing());
        StandIn.waitFor("the organisation deleted on the server", () -> "[]".equals(String.valueOf(onServer(me).get("organizations"))));
        list.pause().resume();
        StandIn.waitFor("the organisation gone", () -> !texts(root(list.get())).contains("篮球社"));
    }

    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent).setup().get();
    }
}
