/*
 * Shows one anonymous comment row: a floor marker, the commenter's anonymous alias, the comment
 * text with an optional reply target, and an optional bottom divider. Callers set the comment,
 * floor, feed id and divider flag through chained setters and then call refresh, which reads those
 * fields; render delegates to the same refresh. The floor marker depends on the post's author,
 * looked up from the feed model by the stored feed id.
 */
package cn.sylenix.campus.ui.module.postdetail;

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

/**
 * @description 匿名评论列表项
 */
@Xml(R.layout.view_item_anonymous_comment)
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

    /**
     * 底部是否有分割线
     */
    private boolean showDivider;
    /**
     * 第几层楼
     */
    private int floor;

    /**
     * When null, refresh hides the whole row instead of binding anything.
     */
    private Comment comment;

    /**
     * Read only by bindFloor, to look up the post and its author's user id.
     */
    private String feedId;

    @Override
    public ViewModel render() {
        return refresh();
    }

    public String getFeedId() {
        return feedId;
    }

    /**
     * Each setter returns this so the list adapter can chain them and end with refresh.
     */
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

    public int getFloor() {
        return floor;
    }

    public AnonyCommentItemViewBundle setFloor(int floor) {
        this.floor = floor;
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
     * Must run after the setters, because each bind step reads the stored floor, feed id and
     * divider flag rather than taking them as arguments.
     */
    public AnonyCommentItemViewBundle refresh() {
        Comment comment = getComment();
        if (comment == null) {
            ViewUtils.hideViews(getRootView());
        } else {
            ViewUtils.showViews(getRootView());
            bindFloor(comment);
            bindAnonyName(comment);
            bindContent(comment);
            updateDivider();
        }
        return this;
    }

    protected void updateDivider() {
        ViewUtils.setVisible(isShowDivider(), vDivider);
    }

    protected void bindContent(Comment comment) {
        TextAppearanceSpanBuilder builder = new TextAppearanceSpanBuilder();
        // A null reply name becomes empty and surrounding spaces are trimmed, so a blank name adds
        // no reply prefix.
        String replyToName = StringUtil.nullToEmpty(comment.getReplyToName()).trim();
        if (!TextUtils.isEmpty(replyToName)) {
            // With a reply target the text becomes the reply word, the styled name and a colon
            // before the body; e.g. name A and body hi give 回复A:hi with only A styled.
            builder.append("回复");
            builder.appendStyled(replyToName, R.style.AnonymousCommentName);
            builder.append(":");
        }
        builder.append(StringUtil.nullToEmpty(comment.getContentObject().getText()));
        Spannable spannable = builder.build();
        // The SPANNABLE buffer type keeps the style span applied to the reply name.
        vCommentText.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    protected void bindAnonyName(Comment comment) {
        // A missing user or an empty anonymous name falls back to a fixed placeholder alias.
        if (comment.getUser() == null
                || TextUtils.isEmpty(comment.getUser().getAnonymousName())) {
            ViewUtils.setTextSafe(vAnonyName, "萌萌哒名字不见了~");
        } else {
            ViewUtils.setTextSafe(vAnonyName, comment.getUser().getAnonymousName());
        }
    }

    protected void bindFloor(Comment comment) {
        // hostUserId stays null unless the feed, its post and the post's user all exist.
        Feed feed = App.getApplicationComponent().getFeedModel().findFeedById(getFeedId());
        String hostUserId = null;
        if (feed != null && feed.getPost() != null && feed.getPost().getUser() != null) {
            hostUserId = feed.getPost().getUser().getUserId();
        }
        // Floors are zero-based: floors 0 and 1 get the sofa and chair icons, and this test comes
        // before the author test, so the author's own first two comments still show those icons.
        if (getFloor() < 2) {
            //沙发或者凳子
            ViewUtils.hideViews(vFloorCountWrapper);
            ViewUtils.showViews(vFloorIv);
            if (getFloor() == 0) {
                //沙发
                ViewUtils.setImageResourceSafe(vFloorIv, R.drawable.icon_floor_sofa);
            } else {
                //凳子
                ViewUtils.setImageResourceSafe(vFloorIv, R.drawable.icon_floor_chair);
            }
        } else if (comment.getUser() != null && TextUtils.equals(comment.getUser().getUserId(), hostUserId)) {
            //楼主发表的评论
            ViewUtils.hideViews(vFloorCountWrapper);
            ViewUtils.showViews(vFloorIv);
            ViewUtils.setImageResourceSafe(vFloorIv, R.drawable.icon_anony_host);
        } else {
            // Other comments show a one-based number: floor 2 (adapter position 3) shows 3.
            ViewUtils.showViews(vFloorCountWrapper);
            ViewUtils.hideViews(vFloorIv);
            ViewUtils.setTextSafe(vFloorTv, Integer.toString(getFloor() + 1));
        }
    }
}
