/*
 * Uploads a post's chosen images one at a time and, only when none fails, serializes the content
 * to JSON with Gson and sends it through SendPostAction; a post with no images, including every
 * link post, is sent at once. Each image is compressed into one shared cache file, uploaded from
 * it, and its URL and size are recorded in maps keyed by local path, which publishPost reads back
 * in the original path order. On any failure it posts FeedUploadImageFailEvent under the same
 * send-post key the composer announced with and shows a toast with the failure count.
 */
package cn.sylenix.campus.ui.module.send;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.SendPostAction;
import cn.sylenix.campus.entity.ImageSize;
import cn.sylenix.campus.entity.LinkPreviewInfo;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.ui.utils.ImageFileCache;
import cn.sylenix.campus.ui.utils.ImageUtils;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.util.CollectionUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.util.AsyncExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * uploads the chosen images, then sends the post (text with images or with a link);
 * subclasses may override how the content is sent
 */
public class SendTask implements AsyncExecutor.RunnableEx {
    private static final String TAG = "SendTask";

    String content;

    List<String> imagePaths;

    LinkPreviewInfo linkPreview;

    int category;

    boolean anonymous;

    /**
     * record upload result: local file path -> uploaded url
     */
    Map<String, String> uploadedUrls = new ConcurrentHashMap<>();
    /**
     * Filled together with uploadedUrls and keyed the same way, by local file path.
     */
    Map<String, ImageSize> imageSizes = new ConcurrentHashMap<>();
    /**
     * location data, sent for category 1 posts
     */
    boolean withLocation;
    double latitude;
    double longitude;

    SendPostAction sendPostAction = App.getApplicationComponent().getSendPostAction();
    EventBus eventBus = App.getApplicationComponent().getEventBus();

    public SendTask(String text, @Nullable List<String> imagePaths,
                    int category, boolean anonymous) {
        this.content = text;
        this.imagePaths = imagePaths;
        this.category = category;
        this.anonymous = anonymous;
    }

    /**
     * with location data
     */
    public SendTask(String text, @Nullable List<String> imagePaths,
                    int category, boolean anonymous,
                    boolean withLocation, double lati, double longi
    ) {
        // Latitude and longitude are only sent for category 1; other categories ignore them.
        this(text, imagePaths, category, anonymous);
        latitude = lati;
        longitude = longi;
        this.withLocation = withLocation;
    }

    /**
     * for link
     */
    public SendTask(String text, @Nullable LinkPreviewInfo linkPreviewInfo) {
        // Passing null images means run publishes right away and publishPost attaches the link
        // instead of images.
        this(text, null, 0, false);
        this.linkPreview = linkPreviewInfo;
    }

    @Override
    public void run() throws Exception {
        //if no image need upload, directly do the 'publishPost' actions
        if (CollectionUtil.isNullOrEmpty(imagePaths)) {
            publishPost();
            return;
        }

        int failed = 0;
        // The loop is sequential because every image is compressed into and uploaded from the same
        // cache file; one image's failure is counted and the loop moves on to the next.
        for (int i = 0; i < imagePaths.size(); i++) {
            String filePath = imagePaths.get(i);
            try {
                //upload if urlKey not found
                {
                    String urlKey = uploadedUrls.get(filePath);
                    if (TextUtils.isEmpty(urlKey)) {
                        ImageSize size = resizeImage(filePath);
                        ImageSize newSize = new ImageSize();
                        // newSize starts empty and is filled by the upload; recordUploadResult
                        // falls back to the compressed size when it stays at zero.
                        String url = App.getApplicationComponent().getUpyunAction()
                                .upload(ImageFileCache.circleAvatarFile, newSize);
                        recordUploadResult(filePath, size, newSize, url);

                        App.getApplicationComponent().getImageLocalPref().saveImagePath(url, filePath);
                    }
                }
            } catch (Exception e) {
                failed++;
                Timber.e(e,TAG);
            }
        }

        // Only a full success publishes; e.g. three images with one failing give failed = 1, no
        // post is sent, and the fail event and toast report the count.
        if (failed == 0) {
            publishPost();
        } else {
            eventBus.post(new FeedModel.FeedUploadImageFailEvent(EventToken
                    .forKey(FeedModel.getFeedType(anonymous, category).getSendPostKey())));
            ToastUtils.showShortToast(String.format("%d张图片上传失败，请点击‘发送失败’重试上传", failed));
        }


    }

    private void recordUploadResult(String filePath, ImageSize size, ImageSize newSize, String url) {
        uploadedUrls.put(filePath, url);
        // Either dimension at zero means the upload reported no size, so the size from compression
        // is kept instead.
        if (newSize.height == 0 || newSize.width == 0) {
            imageSizes.put(filePath, size);
        } else {
            imageSizes.put(filePath, newSize);
        }
    }

    @NonNull
    private ImageSize resizeImage(String filePath) throws FileNotFoundException {
        ImageSize size = new ImageSize();
        //裁剪图片尺寸为1200
        ImageUtils.compressToFile(new File(filePath), 1200,
                ImageFileCache.circleAvatarFile, size);
        return size;
    }


    private void publishPost() {
        Post.PostContent content = new Post.PostContent();
        // A link takes precedence, so a post with a link gets neither images nor sizes.
        if (linkPreview != null) {
            content.setLink(linkPreview);
        } else {
            // collectUploadedImages must run before the size loop, because it removes sizes of
            // paths that got no URL, keeping both lists the same length and order.
            content.setImg(collectUploadedImages());
            //keep the sizes in the same order as the images
            List<ImageSize> sizes = new ArrayList<>();
            if (imagePaths != null) {
                for (String filePath : imagePaths) {
                    ImageSize size = imageSizes.get(filePath);
                    if (size != null) {
                        sizes.add(size);
                    }
                }
            }
            content.setImgSize(sizes);
        }
        content.setText(this.content);
        sendPostContent(content);
    }

    protected void sendPostContent(Post.PostContent content) {
        // Category 1 goes to the second-hand endpoint with the location flag and coordinates,
        // longitude before latitude; every other category goes to sendPost with its category and
        // anonymity.
        if (category == 1) {
            sendPostAction.sendSecondHandPost(App.getApplicationComponent().getGson().toJson(content),
                    withLocation, longitude, latitude);
        } else {
            sendPostAction.sendPost(App.getApplicationComponent().getGson().toJson(content), category,
                    anonymous);
        }
    }


    @NonNull
    private List<String> collectUploadedImages() {
        List<String> loadedImages = new ArrayList<>();
        if (imagePaths != null) {
            for (String filePath : imagePaths) {
                String urlKey = uploadedUrls.get(filePath);

                //ignore if urlKey not found
                if (TextUtils.isEmpty(urlKey)) {
                    try {
                        imageSizes.remove(filePath);
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());
                    }
                    continue;
                }
                loadedImages.add(urlKey);
            }
        }
        return loadedImages;
    }


}
