/*
 * Renders one anonymous comment row. The caller sets the comment, its floor index, the feed id and
 * whether to show a divider through chained setters, then calls renderAll. With no comment the
 * whole row is hidden. Otherwise the floor marker, anonymous name, reply-prefixed text, like count
 * and icon, and divider are drawn from those values. The floor marker needs the post author's user
 * id, which is looked up by feed id in the application's feed model on each render.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.TextAppearanceSpanBuilder;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;

@Xml(R.layout.activity_anony_post_detail_item_anonymous_comment)
public class AnonyCommentItemViewBundle extends ViewBundle {
    @Bind(R.id.icon_anony_floor)
    ImageView vFloorIv;
    @Bind(R.id.anony_comment_floor_wrapper)
    View vFloorCountWrapper;
    @Bind(R.id.anony_comment_floor_tv)
    TextView vFloorTv;
    @Bind(R.id.anony_user_name)
    TextView vAnonyName;
    @Bind(R.id.anony_comment_content_tv)
    TextView vCommentText;
    @Bind(R.id.divider)
    View vDivider;
    @Bind(R.id.like)
    TextView vLikeBtn;

    /**
     * Zero-based position of the comment, used only by renderFloor.
     */
    private int floorIndex;
    private String feedId;
    private Comment comment;
    /**
     * Controls only the visibility of vDivider.
     */
    private boolean showDivider;

    @Override
    public ViewModel render() {
        return renderAll();
    }

    public String getFeedId() {
        return feedId;
    }

    public AnonyCommentItemViewBundle setFeedId(String feedId) {
        this.feedId = feedId;
        return this;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public AnonyCommentItemViewBundle setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public int getFloorIndex() {
        return floorIndex;
    }

    public AnonyCommentItemViewBundle setFloorIndex(int floorIndex) {
        this.floorIndex = floorIndex;
        return this;
    }

    public Comment getComment() {
        return comment;
    }

    public AnonyCommentItemViewBundle setComment(Comment comment) {
        this.comment = comment;
        return this;
    }

    /**
     * The setters do not redraw anything, so renderAll must run after them; render() also
     * delegates here.
     */
    public AnonyCommentItemViewBundle renderAll() {
        final Comment comment = getComment();
        // A row without a comment is hidden instead of keeping stale values, and a reused row is
        // shown again once it gets a comment.
        if (comment == null) {
            ViewUtils.hideViews(getRootView());
            return this;
        }

        ViewUtils.showViews(getRootView());
        renderFloor(comment);
        renderAnonyName(comment);
        renderText(comment);
        renderLike(comment);
        renderDivider();

        return this;
    }

    private void renderLike(Comment comment) {
        // The count is shown as given. The icon above the text is the selected or the normal like
        // drawable, depending on isLiked, so the controller's toggle shows up after the next
        // redraw.
        vLikeBtn.setText(Integer.toString(comment.getLikesCount()));
        if (comment.isLiked()) {
            vLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_post_like_selected, 0, 0);
        } else {
            vLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_post_like_normal, 0, 0);
        }
    }

    protected void renderDivider() {
        ViewUtils.setVisible(isShowDivider(), vDivider);
    }


    protected void renderText(Comment comment) {
        TextAppearanceSpanBuilder builder = new TextAppearanceSpanBuilder();
        // nullToEmpty and trim turn a null or blank reply name into an empty string, so such
        // comments get no reply prefix.
        String replyToName = StringUtil.nullToEmpty(comment.getReplyToName()).trim();
        if (!TextUtils.isEmpty(replyToName)) {//不能简单的比较 replyId 是否为null。有可能Id不为null，但是name是空。此时不想显示”回复 ...:“了。
            builder.append("回复");
            // Only the name gets the AnonymousCommentName style. The label and colon stay plain,
            // giving label, styled name, colon and then the comment text.
            builder.appendStyled(replyToName, R.style.AnonymousCommentName);
            builder.append(":");
        }
        // getContentObject() is used without a null check, so every comment must carry a content
        // object; only its text may be null.
        builder.append(StringUtil.nullToEmpty(comment.getContentObject().getText()));
        Spannable spannable = builder.build();
        vCommentText.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    protected void renderAnonyName(Comment comment) {
        // Falls back to a fixed placeholder name when the user is missing or the anonymous name is
        // null or empty.
        if (comment.getUser() != null && !TextUtils.isEmpty(comment.getUser().getAnonymousName())) {
            ViewUtils.setTextSafe(vAnonyName, comment.getUser().getAnonymousName());
        } else {
            ViewUtils.setTextSafe(vAnonyName, "萌萌哒名字不见了~");
        }
    }

    protected void renderFloor(Comment comment) {
        // The feed, its post or the post's user may each be missing; postUserId then stays null.
        Feed feed = App.getApplicationComponent().getFeedModel().findFeedById(getFeedId());
        String postUserId = null;
        if (feed != null && feed.getPost() != null && feed.getPost().getUser() != null) {
            postUserId = feed.getPost().getUser().getUserId();
        }
        // The first two floors always get picture markers, even for the author: index 0 gets the
        // sofa icon and index 1 the chair icon.
        if (getFloorIndex() < 2) {
            ViewUtils.hideViews(vFloorCountWrapper);
            ViewUtils.showViews(vFloorIv);
            if (getFloorIndex() == 0) {
                ViewUtils.setImageResourceSafe(vFloorIv, R.drawable.icon_floor_sofa);
            } else {
                ViewUtils.setImageResourceSafe(vFloorIv, R.drawable.icon_floor_chair);
            }
        } else if (comment.getUser() != null && TextUtils.equals(comment.getUser().getUserId(), postUserId)) {
            ViewUtils.hideViews(vFloorCountWrapper);
            ViewUtils.showViews(vFloorIv);
            ViewUtils.setImageResourceSafe(vFloorIv, R.drawable.icon_anony_host);
        } else {
            ViewUtils.showViews(vFloorCountWrapper);
            ViewUtils.hideViews(vFloorIv);
            // Other rows show a one-based floor number; for example, index 4 is shown as 5.
            ViewUtils.setTextSafe(vFloorTv, Integer.toString(getFloorIndex() + 1));
        }
    }
}
