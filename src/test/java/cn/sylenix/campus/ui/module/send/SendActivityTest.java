/*
 * Drives the post composer under Robolectric against the StandIn server. It covers a real-name
 * post with two images that must appear at the top of the campus feed, and the refusal of text
 * that is too short. It also covers second-hand price checks, removing a picked image in the swipe
 * preview, and a clipboard link turned into a link preview. Every composer is opened from an
 * intent, either one the campus screen started or one built by createCategoryIntent. open, pick,
 * image and row are shared helpers. pick reaches the gallery through a system property and feeds
 * its result back to the composer. row binds a feed row outside the RecyclerView's layout so its
 * texts can be read.
 */
package cn.sylenix.campus.ui.module.send;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.common.gallery.SwipeImageActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static cn.sylenix.campus.Views.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The composer, opened as the app opens it (the feed tab's send button, or the intent it builds),
 * posting to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        // One server serves all tests in the class, so each test signs up its own phone number to
        // keep its accounts apart.
        StandIn.start();
    }

    @Test
    public void realNameFeedWithTwoImagesShowsFirstInTheFeed() throws Exception {
        StandIn.signUp("13900100001", "林小雨");
        // A classmate posts first, so the feed already holds an entry the new post has to be
        // placed above.
        Student.signUp("13900100002", "王同学").post("图书馆三楼今天有空位");
        CampusActivity campus = Robolectric.buildActivity(CampusActivity.class, CampusActivity.createIntent()).setup().get();
        final RecyclerView list = (RecyclerView) campus.findViewById(R.id.recycler_view);
        // Reads position 1 rather than 0, so the feed's first row is not expected to be a post.
        // The wait ends only once the classmate's post is bound there.
        StandIn.waitFor("the feed", () -> list.getAdapter().getItemCount() > 1 && row(list, 1).contains("图书馆三楼今天有空位"));
        // Row count before sending, so the test can check that exactly one row is added.
        final int rows = list.getAdapter().getItemCount();
        campus.findViewById(R.id.top_bar_img_btn_iv).performClick();
        // The send button starts the composer for a result, so it is built from that recorded
        // intent.
        SendActivity send = open(shadowOf(campus).getNextStartedActivityForResult().intent);
        // Two distinct files are written to the cache directory and handed over as the gallery's
        // answer.
        pick(send, image("a.png"), image("b.png"));
        ((EditText) send.findViewById(R.id.et_post_text)).setText("食堂二楼的新窗口很好吃");
        send.findViewById(R.id.top_bar_text_btn).performClick();
        // The composer finishes on the click itself, before the server has answered, so the feed
        // update is checked later.
        assertTrue(send.isFinishing());

        // The success toast marks the end of the asynchronous send, after which the feed list is
        // expected to have changed.
        StandIn.waitFor("the sent feed", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // One more row means the sent post was inserted, not swapped in for an existing row.
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        assertTrue(row(list, 1).contains("食堂二楼的新窗口很好吃"));
        assertTrue(row(list, 2).contains("图书馆三楼今天有空位"));
        // Index 0 of the realtime feeds is the newest, the post just sent, and both images must be
        // kept on it.
        Feed sent = App.getApplicationComponent().getFeedModel().getRealtimeFeeds().get(0);
        assertEquals(2, sent.getPost().getPostContent().getImg().size());
    }

    @Test
    public void tooShortTextIsRefused() throws Exception {
        StandIn.signUp("13900100003", "赵小北");
        // Opens the composer directly for the default category, without going through the campus
        // screen.
        SendActivity send = open(SendActivity.createCategoryIntent(SendActivity.CATEGORY_DEFAULT));
        ((EditText) send.findViewById(R.id.et_post_text)).setText("  四个字啊  ");
        send.findViewById(R.id.top_bar_text_btn).performClick();
        // A second click must give the same refusal, leaving the screen open and nothing queued to
        // send.
        send.findViewById(R.id.top_bar_text_btn).performClick();
        assertEquals("发送内容最少五个字哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // No real-name feed is left pending, so the refused text never reached the feed model.
        assertNull(App.getApplicationComponent().getFeedModel().getSendingFeed(FeedModel.FeedType.REALNAME));
    }

    @Test
    public void secondHandPricesAreCheckedBeforeSending() throws Exception {
        StandIn.signUp("13900100007", "吴二手");
        SendActivity send = open(SendActivity.createCategoryIntent(SendActivity.CATEGORY_SECOND_HAND));
        EditText high = (EditText) send.findViewById(R.id.price_max);
        EditText low = (EditText) send.findViewById(R.id.price_min);
        ((EditText) send.findViewById(R.id.et_post_text)).setText("求一台二手的台灯，宿舍用");
        // 100000 is above the 99999.99 limit, so the field is cleared at once and a toast explains
        // the limit.
        high.setText("100000");
        assertEquals("", high.getText().toString());
        assertEquals("价格最高99999.99", ShadowToast.getTextOfLatestToast());
        // Input is cut to two decimal places: 1.234 becomes 1.23.
        low.setText("1.234");
        assertEquals("1.23", low.getText().toString());
        send.findViewById(R.id.top_bar_text_btn).performClick();
        // The maximum was cleared above, so the check for a missing price fires before any check
        // on the range.
        assertEquals("所有价格都需要填写哦~", ShadowToast.getTextOfLatestToast());

        ((CompoundButton) send.findViewById(R.id.sell_switch)).setChecked(false);
        // Turning the sell switch off relabels the upper price field, and the test expects this
        // label text afterwards.
        assertEquals("最高", ((TextView) send.findViewById(R.id.label_max)).getText().toString());
        // A maximum of 1 is below the minimum of 1.23, which must be refused with the range toast.
        high.setText("1");
        send.findViewById(R.id.top_bar_text_btn).performClick();
        assertEquals("最高价居然低于最低价！", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }

    @Test
    public void pickedImageIsRemovedInItsPreview() throws Exception {
        StandIn.signUp("13900100004", "钱多多");
        SendActivity send = open(SendActivity.createCategoryIntent(SendActivity.CATEGORY_DEFAULT));
        // New file names keep these images apart from the ones written by the first test.
        File a = image("c.png"), b = image("d.png");
        pick(send, a, b);
        GridView grid = (GridView) send.findViewById(R.id.grid_view);
        // Three cells for two images: the grid holds one more cell than there are picked images.
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking the first image opens the swipe preview for a result, with the preview starting
        // at image one of two.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_gallery_image).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(send).getNextStartedActivityForResult();
        SwipeImageActivity gallery = Robolectric.buildActivity(SwipeImageActivity.class, preview.intent).setup().get();
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.image_swipe_count_tv)).getText().toString());
        // Deleting in the preview drops the current image, so the counter goes from 1/2 to 1/1.
        gallery.findViewById(R.id.image_swipe_delete_wrapper).performClick();
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.image_swipe_count_tv)).getText().toString());
        gallery.onBackPressed();
        // The preview's result is passed back to the composer by hand, as the system would on
        // return.
        shadowOf(send).receiveResult(preview.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Only the second file is left after the first one is deleted, and the view model's list
        // is read directly from the same package.
        assertEquals(Arrays.asList(b.getPath()), send.viewModel.chosedImagePathList);
        // Two cells are left: the one remaining image plus the extra cell.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void linkPreviewGoesIntoThePost() throws Exception {
        final User me = StandIn.signUp("13900100005", "孙悟");
        final Student classmate = Student.signUp("13900100006", "周同学");
        // The link points at the local server's sample page, and the port comes from the server
        // that StandIn.start returns.
        String page = "http://127.0.0.1:" + StandIn.start().getPort() + "/page/sample.html";
        ((ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", page));
        SendActivity send = open(SendActivity.createCategoryIntent(SendActivity.CATEGORY_DEFAULT));
        // The link button reads the clipboard set above and fetches the page to fill in the
        // preview title.
        send.findViewById(R.id.link_btn).performClick();
        final EditText title = (EditText) send.findViewById(R.id.preview_et);
        // The title field fills in asynchronously, so the test waits until it is non-empty.
        StandIn.waitFor("the link preview", () -> title.getText().length() > 0);
        assertEquals("东海大学校园开放日", title.getText().toString());
        ((EditText) send.findViewById(R.id.et_post_text)).setText("周六一起去看看吧");
        send.findViewById(R.id.top_bar_text_btn).performClick();
        assertTrue(send.isFinishing());

        // A one-element array lets the polling lambda keep the last response for the assertions
        // after the wait.
        final JsonArray[] posts = new JsonArray[1];
        // Polls the poster's feed as the classmate until at least one item is present.
        StandIn.waitFor("the post on the server", () -> (posts[0] = classmate.call("/feed/userFeeds", "toUserId",
                me.getUserId()).getAsJsonObject().getAsJsonArray("items")).size() > 0);
        // The post's content is a JSON string nested inside the response, so it is parsed a second
        // time to read the text and the link.
        JsonObject content = new JsonParser().parse(posts[0].get(0).getAsJsonObject().getAsJsonObject("post")
                .get("content").getAsString()).getAsJsonObject();
        assertEquals("周六一起去看看吧", content.get("text").getAsString());
        JsonObject link = content.getAsJsonObject("link");
        assertEquals(page, link.get("url").getAsString());
        assertEquals("东海大学校园开放日", link.get("title").getAsString());
        // Only the cover's suffix is checked, because the prefix depends on the server's address.
        assertTrue(link.get("cover").getAsString().endsWith("/treehole-pic/static/sample.png"));
    }

    private static SendActivity open(Intent intent) {
        // Runs the full create, start, resume and visible cycle, so the views are ready for
        // clicks.
        return Robolectric.buildActivity(SendActivity.class, intent).setup().get();
    }

    /** The image button opens the gallery, which answers the picked files. */
    private static void pick(SendActivity send, File... images) {
        // Joins the paths with commas, for example "<cache>/a.png,<cache>/b.png" for two files,
        // with no separator before the first.
        StringBuilder paths = new StringBuilder();
        for (File image : images) {
            paths.append(paths.length() == 0 ? "" : ",").append(image.getPath());
        }
        // Set before the click, so the property is already in place when the gallery activity is
        // built below.
        System.setProperty("campus.gallery.images", paths.toString());
        send.findViewById(R.id.image_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        // The gallery is built from the composer's intent and is expected to set its result during
        // setup.
        ShadowActivity gallery = shadowOf(Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get());
        // Passes the gallery's result code and data back into the composer's onActivityResult.
        shadowOf(send).receiveResult(pick.intent, gallery.getResultCode(), gallery.getResultIntent());
    }

    private static File image(String name) throws Exception {
        // An existing file with the same name is overwritten.
        File file = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 bitmap is enough to produce a valid PNG. The quality argument has no
            // effect for PNG output.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts a row of the list shows (its visible text views), bound as the list binds it. */
    private static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates a holder of the view type the adapter reports for that position, so header and
        // post rows each get their own layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Binds as the list would, and works even for positions the RecyclerView has not laid out.
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

}
