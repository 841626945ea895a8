/*
 * Renders a shared feed post inside a chat message. A post with a link preview shows the link
 * title and cover, and any other post shows its own text and images. render shows nothing for a
 * missing feed, post or content, and shows a centered notice for a deleted feed. Both bind methods
 * report whether any text was shown, and that result sets the wrapper's width. An image count
 * badge appears when there is more than one image.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.LinkPreviewInfo;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.chopsticks.Chopstick;
import cn.sylenix.chopsticks.LinearLayoutStick;
import cn.sylenix.chopsticks.RelativeLayoutStick;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

import com.squareup.picasso.RequestCreator;

import java.util.List;

import timber.log.Timber;

@Xml(R.layout.piece_message_normal_feed)
public class NormalFeedMessageDelegate extends AbstractFeedMessageDelegate {
    @Bind(R.id.content_wrapper)
    LinearLayout vContentWrapper;
    @Bind(R.id.feed_post_content_tv)
    TextView vFeedPostContentTv;
    @Bind(R.id.feed_post_image)
    ImageView vFeedPostImage;
    @Bind(R.id.feed_image_count)
    TextView vFeedImageCount;
    @Bind(R.id.feed_image_wrapper)
    RelativeLayout vFeedImageWrapper;
    @Bind(R.id.feed_link_content_tv)
    TextView vFeedLinkContentTv;

    /**
     * Any failure along the lookup chain counts as having no link.
     */
    public boolean hasLink() {
        return getLinkPreview() != null;
    }

    public LinkPreviewInfo getLinkPreview() {
        LinkPreviewInfo linkPreviewInfo = null;
        try {
            // An exception from a null feed, post or post content is logged, and the method
            // returns null.
            linkPreviewInfo = getFeed().getPost().getPostContent().getLink();
        } catch (Exception e) {
            Timber.wtf(e, e.getMessage());
        }

        return linkPreviewInfo;
    }

    public NormalFeedMessageDelegate render() {
        Feed feed = getFeed();
        // A missing feed or post hides the wrapper and stops before any view is touched.
        if (feed == null || feed.getPost() == null) {
            ViewUtils.hideViews(vContentWrapper);
            Timber.w("帖子为空或者 post 对象为空");
            return this;
        }
        // Shown again because an earlier render may have hidden it.
        ViewUtils.showViews(vContentWrapper);
        Post.PostContent postContent = feed.getPost().getPostContent();
        if (postContent == null) {
            ViewUtils.hideViews(vContentWrapper);
            Timber.w("PostContent 为空");
        } else if (feed.isDelete()) {
            showDeletedState();
        } else {
            LinkPreviewInfo linkPreviewInfo = postContent.getLink();
            boolean isContentShown = false;
            // A link preview takes precedence over the post's own images; its single cover goes
            // through listOf, so the count badge stays hidden and img_link_default is the
            // fallback.
            if (linkPreviewInfo != null) {
                isContentShown = bindLinkContent(linkPreviewInfo);
                bindImages(CollectionUtil.listOf(linkPreviewInfo.getCover()), R.drawable.img_link_default);
            } else {
                bindImages(postContent.getImg(), R.drawable.image_placeholder);
                isContentShown = bindPostContent(postContent);
            }

            // The wrapper only stretches to full width when there is text next to the image
            ((RelativeLayoutStick) Chopstick.from(vContentWrapper)
                    .inRelativeLayout()
                    .width(isContentShown ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT))
                    .commit();
        }
        return this;
    }

    /**
     * Hides the image area and the link text and puts a gray centered notice in the post text
     * view; bindPostContent restores the color and gravity on the next normal render.
     */
    protected void showDeletedState() {
        ViewUtils.hideViews(vFeedImageWrapper, vFeedLinkContentTv);
        ViewUtils.showViews(vFeedPostContentTv);
        ViewUtils.setTextSafe(vFeedPostContentTv, "抱歉，该帖子已删除>_<");
        ViewUtils.setGravityFlags(vFeedPostContentTv, Gravity.CENTER);
        ViewUtils.setTextColorRes(vFeedPostContentTv, R.color.shit_middle_gray);
    }

    /**
     * Width 0 with weight 1 makes the text fill the row beside the image. The color and gravity
     * are reset to undo the deleted style. The method returns true only for non-blank text, so "
     * " trims to empty, hides the view and returns false.
     */
    protected boolean bindPostContent(@NonNull Post.PostContent postContent) {
        boolean isContentShown = false;
        ViewUtils.showViews(vFeedPostContentTv);
        ViewUtils.hideViews(vFeedLinkContentTv);
        ((LinearLayoutStick) Chopstick.from(vFeedPostContentTv)
                .inLinearLayout()
                .width(0))
                .weight(1f)
                .commit();

        ViewUtils.setTextColorRes(vFeedPostContentTv, R.color.shit_black);
        ViewUtils.setGravityFlags(vFeedPostContentTv, Gravity.LEFT | Gravity.CENTER_VERTICAL);

        String textContent = StringUtil.nullToEmpty(postContent.getText()).trim();

        if (TextUtils.isEmpty(textContent)) {
            ViewUtils.hideViews(vFeedPostContentTv);
        } else {
            isContentShown = true;
            ViewUtils.showViews(vFeedPostContentTv);
            ViewUtils.setTextSafe(vFeedPostContentTv, textContent);
        }
        return isContentShown;
    }

    /**
     * A null or blank title hides the link text and returns false, which leaves the wrapper at
     * wrap_content.
     */
    protected boolean bindLinkContent(@NonNull LinkPreviewInfo linkPreviewInfo) {
        boolean isContentShown = false;
        ViewUtils.showViews(vFeedLinkContentTv);
        ViewUtils.hideViews(vFeedPostContentTv);
        String contentStr = StringUtil.nullToEmpty(linkPreviewInfo.getTitle()).trim();
        if (TextUtils.isEmpty(contentStr)) {
            ViewUtils.hideViews(vFeedLinkContentTv);
        } else {
            isContentShown = true;
            ViewUtils.showViews(vFeedLinkContentTv);
            ViewUtils.setTextSafe(vFeedLinkContentTv, contentStr);
        }
        return isContentShown;
    }

    /**
     * A null or empty list hides the whole image area. Otherwise the first url is the cover, and a
     * list of three urls shows the badge "3张". A blank first url loads the default drawable
     * directly, with no placeholder or error image.
     */
    protected void bindImages(@Nullable List<String> urls, @DrawableRes int defaultDrawableId) {
        if (CollectionUtil.isNullOrEmpty(urls)) {
            ViewUtils.hideViews(vFeedImageWrapper);
        } else {
            ViewUtils.showViews(vFeedImageWrapper, vFeedPostImage);
            if (urls.size() > 1) {
                ViewUtils.showViews(vFeedImageCount);
                ViewUtils.setTextSafe(vFeedImageCount, String.format("%d张", urls.size()));
            } else {
                ViewUtils.hideViews(vFeedImageCount);
            }

            String coverUrlStr = StringUtil.nullToEmpty(urls.get(0)).trim();
            RequestCreator creator;
            if (TextUtils.isEmpty(coverUrlStr)) {
                creator = App.getApplicationComponent()
                        .getPicasso()
                        .load(defaultDrawableId);
            } else {
                creator = App.getApplicationComponent()
                        .getPicasso()
                        .load(coverUrlStr)
                        .placeholder(defaultDrawableId)
                        .error(defaultDrawableId);
            }
            // fit with centerCrop scales the image to fill the view and crops any overflow.
            creator.fit()
                    .centerCrop()
                    .into(vFeedPostImage);
        }
    }
}
