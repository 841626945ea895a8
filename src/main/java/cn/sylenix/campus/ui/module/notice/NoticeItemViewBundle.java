/*
 * Renders one notice row. setEntity and setPosition store the data, and bind, also reached through
 * render, dispatches on the entity's type to fill the avatar, title, content, like text, time and
 * an original-post preview. Types 0, 1 and 3 are comment, like and forward notices; type 2 and any
 * other value fill no views, though the background is still set. Anonymous notices show a fixed
 * drawable avatar and the plain anonymous name; others load a small avatar and an HTML-colourised
 * user name. Each of the three filled kinds passes its original feed to bindOriginalPost.
 */
package cn.sylenix.campus.ui.module.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.CommentNotice;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.ForwardNotice;
import cn.sylenix.campus.entity.LikeNotice;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.entity.composite.NoticeEntity;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.CollectionUtil;
import cn.sylenix.campus.util.DateUtils;
import cn.sylenix.campus.util.ImageUrlUtils;
import cn.sylenix.campus.util.StringUtil;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

@Xml(R.layout.view_item_notice)
public class NoticeItemViewBundle extends ViewBundle{

    @Bind(R.id.avatar) RoundedImageView vAvatarIv;
    @Bind(R.id.original_post) View vOriginalPostWrapper;
    @Bind(R.id.iv_origin_post_content_bg) ImageView vOriginalPostIv;
    @Bind(R.id.tv_origin_post_content) TextView vOrigianlPostTv;
    @Bind(R.id.tv_title) TextView vTitleTv;
    @Bind(R.id.tv_content) TextView vContentTv;
    @Bind(R.id.like_vote_tv) TextView vLikeVoteTv;
    @Bind(R.id.notice_time_icon) TextView vNoticeTimeTv;

    /**
     * Must be set before bind; a null entity makes entity.getType() throw.
     */
    NoticeEntity entity;
    int position;

    /**
     * Taken from the application component when the bundle is constructed, and used for every
     * image load in this bundle.
     */
    Picasso picasso = App.getApplicationComponent().getPicasso();

    @Override
    public ViewModel render() {
        return bind();
    }

    public NoticeItemViewBundle setEntity(NoticeEntity entity) {
        this.entity = entity;
        return this;
    }

    public NoticeItemViewBundle setPosition(int position) {
        this.position = position;
        return this;
    }

    public NoticeItemViewBundle bind() {
        // Case 2 calls bindEmptyNotice, which does nothing, so the views keep whatever they held
        // before; a type outside 0 to 3 behaves the same.
        switch (entity.getType()) {
            case 0:
                bindCommentNotice();
                break;

            case 1:
                bindLikeNotice();
                break;

            case 2:
                bindEmptyNotice();
                break;

            case 3:
                bindForwardNotice();
                break;
        }
        // Runs for every type: history notices get a transparent background and others white.
        if (entity.isHistoryNotice()) {
            ViewUtils.setBackgroundRes(getRootView(), android.R.color.transparent);
        } else {
            ViewUtils.setBackgroundRes(getRootView(), R.color.white_f);
        }
        return this;
    }

    /**
     * Shows the forwarder, hides the like text, shows a fixed content line and takes the time from
     * the entity.
     */
    private void bindForwardNotice() {
        final ForwardNotice notice = entity.getForwardNotice();

        if (entity.isAnonymous()) {
            picasso.load(R.drawable.avatar_anonymous).into(vAvatarIv);
            ViewUtils.setTextSafe(vTitleTv, notice.getUser().getAnonymousName());
        } else {
            loadAvatar(notice.getUser().getAvatar());

            // getUserNameNonNull goes through colorize and is set as HTML, whereas the anonymous
            // branch sets plain text.
            final String content = notice.getUser().getUserNameNonNull();
            ViewUtils.setHtmlText(vTitleTv, ViewUtils.colorize(content));
        }
        // Both the like and content views get an explicit visibility here, so neither keeps the
        // state another notice type gave it.
        ViewUtils.hideViews(vLikeVoteTv);
        ViewUtils.showViews(vContentTv);
        ViewUtils.setTextSafe(vContentTv, "扩散了你的帖子");

        bindOriginalPost(notice.getOriginalFeed());

        ViewUtils.setTextSafe(vNoticeTimeTv, DateUtils.formatDateTime(entity.getCreatedAt()));
    }

    /**
     * Shows the liker, clears and shows the like text and hides the content line. As with
     * forwards, the time comes from the entity.
     */
    private void bindLikeNotice() {
        final LikeNotice likeNotice = entity.getLikeNotice();
        if (entity.isAnonymous()) {
            picasso.load(R.drawable.avatar_anonymous).into(vAvatarIv);
            ViewUtils.setTextSafe(vTitleTv, likeNotice.getUser().getAnonymousName());
        } else {
            loadAvatar(likeNotice.getUser().getAvatar());

            final String text = ViewUtils.colorize(likeNotice.getUser().getUserNameNonNull());
            ViewUtils.setHtmlText(vTitleTv, text);
        }

        // Set to an empty string before showing, so the view carries no earlier text.
        ViewUtils.setTextSafe(vLikeVoteTv, "");
        ViewUtils.showViews(vLikeVoteTv);
        ViewUtils.setTextSafe(vNoticeTimeTv, DateUtils.formatDateTime(entity.getCreatedAt()));
        ViewUtils.hideViews(vContentTv);
        bindOriginalPost(likeNotice.getOriginalFeed());
    }

    /**
     * Loads the mini-size URL from ImageUrlUtils, fitted and centre-cropped to the avatar view's
     * bounds.
     */
    private void loadAvatar(String avatar) {
        picasso.load(ImageUrlUtils.toMiniUrl(avatar))
                .centerCrop()
                .fit()
                .into(vAvatarIv);
    }

    /**
     * Unlike the other kinds, the time shown is the comment's own creation time rather than the
     * entity's, and the content line holds the comment text.
     */
    private void bindCommentNotice() {
        final CommentNotice commentNotice = entity.getCommentNotice();
        if (entity.isAnonymous()) {
            picasso.load(R.drawable.avatar_anonymous).into(vAvatarIv);
            ViewUtils.setTextSafe(vTitleTv, commentNotice.getComment().getUser().getAnonymousName());
        } else {
            loadAvatar(commentNotice.getComment().getUser().getAvatar());

            final String text = ViewUtils.colorize(commentNotice.getComment().getUser().getUserNameNonNull());
            ViewUtils.setHtmlText(vTitleTv, text);
        }
        ViewUtils.showViews(vContentTv);
        String content = commentNotice.getComment().getContentObject().getText();
        ViewUtils.setTextSafe(vContentTv, content);
        ViewUtils.hideViews(vLikeVoteTv);
        ViewUtils.setTextSafe(vNoticeTimeTv, DateUtils.formatDateTime(commentNotice.getComment().getCreatedAt()));

        bindOriginalPost(commentNotice.getOriginalFeed());
    }

    private void bindEmptyNotice() {
    }

    /**
     * The wrapper is shown first. The outer catch hides it again if the feed, its post or its post
     * content is null or any call inside throws.
     */
    private void bindOriginalPost(Feed originalFeed) {
        try {
            ViewUtils.showViews(vOriginalPostWrapper);

            List<String> imgs = originalFeed.getPost().getPostContent().getImg();
            // With images, the first image is loaded and the text view hidden; with a null or
            // empty list, the text is shown and the image hidden.
            if (!CollectionUtil.isNullOrEmpty(imgs)) {
                ViewUtils.showViews(vOriginalPostIv);
                ViewUtils.hideViews(vOrigianlPostTv);

                // If starting the image load throws, the text view is shown as well, while the
                // image view stays visible.
                try {
                    picasso.load(ImageUrlUtils.toMiniUrl(imgs.get(0)))
                            .centerCrop()
                            .fit()
                            .into(vOriginalPostIv);
                } catch (Exception e) {
                    Timber.e("设置图片失败");
                    ViewUtils.showViews(vOrigianlPostTv);
                }

            } else {
                ViewUtils.showViews(vOrigianlPostTv);
                ViewUtils.hideViews(vOriginalPostIv);

            }
            // This text is overwritten by the content computed below, which repeats the same
            // link-or-text choice for feed types other than 5 and 6.
            if (originalFeed.getPost().getPostContent().getLink() != null) {
                ViewUtils.setTextSafe(vOrigianlPostTv, originalFeed.getPost().getPostContent().getLink().getTitle());
            } else {
                ViewUtils.setTextSafe(vOrigianlPostTv, originalFeed.getPost().getPostContent().getText());
            }

            // Type 5 shows hobbies, type 6 shows the organization, and any other type shows the
            // link title, or the post text when there is no link.
            String content = originalFeed.getType() == 5 ? hobbiesText(originalFeed) :
                    originalFeed.getType() == 6 ? organizationText(originalFeed) :
                            originalFeed.getPost().getPostContent().getLink() != null ?
                                    originalFeed.getPost().getPostContent().getLink().getTitle() :
                                    originalFeed.getPost().getPostContent().getText();

            // For type 5 or 6 this puts hobbies or the organization line in place of the link or
            // post text, and either can be an empty string.
            ViewUtils.setTextSafe(vOrigianlPostTv, content);
        } catch (Exception e) {
            // any missing part of the original feed hides the preview
            Timber.e(e, "显示通知的原贴失败了");
            ViewUtils.hideViews(vOriginalPostWrapper);

        }

    }

    /**
     * Joins the non-blank hobbies, each followed by a space, and returns an empty string if the
     * profile or its hobby list is null. For example, ["chess", " ", null, "go"] gives "chess go
     * ": the blank and null entries are skipped, and kept entries are appended untrimmed.
     */
    private String hobbiesText(Feed feed) {
        String s = "";
        if (feed.getProfile() != null && feed.getProfile().getHobbies() != null) {
            for (String hobby : feed.getProfile().getHobbies()) {
                s = StringUtil.nullToEmpty(hobby).trim().length() > 0 ? s + hobby + " " : s;
            }
        }
        return s;
    }

    /**
     * Uses only the first organization and returns "name department job" when all three parts are
     * non-blank, else an empty string. A null profile throws, and bindOriginalPost's catch then
     * hides the preview.
     */
    private String organizationText(Feed feed) {
        List<Organization> organizations = feed.getProfile().getOrganizations();
        if (!CollectionUtil.isNullOrEmpty(organizations)) {
            Organization o = organizations.get(0);
            if (o != null &&
                    StringUtil.nullToEmpty(o.name()).trim().length() > 0 &&
                    StringUtil.nullToEmpty(o.department()).trim().length() > 0 &&
                    StringUtil.nullToEmpty(o.job()).trim().length() > 0) {
                return o.name() + " " + o.department() + " " + o.job();
            }
        }
        return "";
    }
}
