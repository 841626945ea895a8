/*
 * Tests the feed header's cover through CampusActivity from start to finish. A click on the header
 * opens a popup menu, and the gallery entry starts a chooser. The test feeds the chooser a
 * generated PNG, runs the resulting crop intent in a separately built CropActivity, and hands its
 * result back. It then checks the cover in three places: the server, through a second student's
 * user-info call; the local account model; and the header's drawable. It then removes the cover
 * through the same menu.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.widget.CropActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the feed header's cover: an image picked from the gallery, cropped and uploaded becomes
 * the user's cover on the server and in the header; choosing the default removes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseCoverControllerTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so every test here shares one server.
        StandIn.start();
    }

    @Test
    public void pickedCroppedCoverIsUploadedShownAndRemoved() throws Exception {
        final User me = StandIn.signUp("13900091000", "小明");
        // A second account reads the cover through the server, so the checks see what the server
        // stored and not only the local account.
        final Student other = Student.signUp("13900091001", "张三");
        CampusActivity campus = StandIn.mainScreen();
        final ImageView header = (ImageView) campus.findViewById(R.id.main_page_header_bg);

        header.performClick();
        View menu = latestPopup().getContentView();
        // With no cover set, the default (remove) entry is present but hidden.
        assertFalse("no cover yet to remove", menu.findViewById(R.id.choose_cover_default).isShown());
        menu.findViewById(R.id.choose_cover_from_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(campus).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Robolectric only records the chooser, so its result is delivered by hand with a file URI
        // of the generated photo; the activity then starts the crop for result.
        shadowOf(campus).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

        ShadowActivity.IntentForResult crop = shadowOf(campus).getNextStartedActivityForResult();
        // Started activities are not launched under Robolectric, so the cropper is built from the
        // recorded crop intent, and its complete button must set RESULT_OK.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.complete_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Only the result code is handed back, with no data intent.
        shadowOf(campus).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Polls until both the server and the account model report a cover; the server URL must
        // contain the /treehole-pic/ path.
        StandIn.waitFor("the cover on the server and in the account", () -> coverOf(other, me).contains("/treehole-pic/")
                && App.getApplicationComponent().getAccountModel().getUser().getCoverObj() != null);
        String url = App.getApplicationComponent().getAccountModel().getUser().getCoverObj().img;
        assertTrue(coverOf(other, me).contains(url));
        StandIn.waitFor("the cover in the header", () -> loaded(header));

        header.performClick();
        View remove = latestPopup().getContentView().findViewById(R.id.choose_cover_default);
        assertTrue(remove.isShown());
        remove.performClick();
        StandIn.waitFor("the cover removed", () -> coverOf(other, me).isEmpty()
                && App.getApplicationComponent().getAccountModel().getUser().getCoverObj() == null && !loaded(header));
    }

    /** Picasso's drawable in place of the bundled default cover (Picasso hands it over a batch delay later). */
    private static boolean loaded(ImageView header) {
        // Each poll advances the main looper by 100 ms so Picasso's batched delivery can reach the
        // ImageView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Compared by simple class name rather than by type; any other drawable, such as the
        // bundled default, counts as not loaded.
        return header.getDrawable() != null && "PicassoDrawable".equals(header.getDrawable().getClass().getSimpleName());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String coverOf(Student viewer, User user) throws Exception {
        JsonObject info = viewer.call("/user/getUserInfo", "toUserId", user.getUserId()).getAsJsonObject();
        // A missing or JSON-null cover gives an empty string, which the removal wait tests with
        // isEmpty.
        return info.has("cover") && !info.get("cover").isJsonNull() ? info.get("cover").getAsString() : "";
    }

    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        // A fixed name in the cache dir, overwritten on each run.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "campus-photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
