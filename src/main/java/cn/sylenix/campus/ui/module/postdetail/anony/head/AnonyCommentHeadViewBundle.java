/*
 * Head row that shows the post's total comment count and, when the adapter finds hot comments, a
 * bold divider. refresh applies the flag set through setDividerVisible and reads the count from
 * the feed's post. Changes from either setter appear only on the next refresh or render.
 */
package cn.sylenix.campus.ui.module.postdetail.anony.head;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.FailFast;

@Xml(value = R.layout.activity_anony_post_detail_head)
public class AnonyCommentHeadViewBundle extends ViewBundle {

    @Bind(R.id.anony_comments_count_tv)
    TextView vCommentCount;
    @Bind(R.id.bold_divider)
    View vBoldDivider;

    Feed feed;
    private boolean dividerVisible = false;

    @Override
    public ViewModel render() {
        return refresh();
    }

    public AnonyCommentHeadViewBundle refresh() {
        ViewUtils.setVisible(dividerVisible, vBoldDivider);
        // With no feed or post, FailFast reports it and the count label is hidden. The divider
        // state has already been applied above.
        if (getFeed() == null || getFeed().getPost() == null) {
            FailFast.fail("Feed为空");
            ViewUtils.hideViews(vCommentCount);
            return this;
        }
        showCommentCount(getFeed().getPost());
        return this;
    }

    protected void showCommentCount(Post post) {
        int commentCount = post.getCommentCount();
        // A negative count leaves the label's visibility unchanged. A count of 12 shows
        // "全部评论(12)".
        if (commentCount >= 0) {
            ViewUtils.showViews(vCommentCount);
            ViewUtils.setTextSafe(vCommentCount, String.format("全部评论(%d)", post.getCommentCount()));
        }
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public Feed getFeed() {
        return feed;
    }

    public AnonyCommentHeadViewBundle setFeed(Feed feed) {
        this.feed = feed;
        return this;
    }
}
