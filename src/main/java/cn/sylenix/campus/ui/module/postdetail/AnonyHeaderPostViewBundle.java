/*
 * Header for the anonymous comment page, built on the anonymous feed item: every render entry
 * point goes through bindPost, which draws the anonymous post and then the comment count and
 * divider.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.item.AnonymousItemViewBundle;
import cn.sylenix.campus.ui.common.feed.item.FeedItemViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * @description 评论页顶部匿名帖子
 */
@Xml(R.layout.view_anonymous_post_header)
public class AnonyHeaderPostViewBundle extends AnonymousItemViewBundle {

    @Bind(R.id.anony_comments_count_tv)
    TextView vCommentCount;
    @Bind(R.id.divider)
    View vDivider;

    @Override
    public ViewModel render() {
        return bindPost();
    }

    @Override
    public AnonymousItemViewBundle renderAnonymous() {
        return bindPost();
    }

    @Override
    public FeedItemViewBundle renderFeed() {
        return bindPost();
    }

    public AnonyHeaderPostViewBundle bindPost() {
        // Calls the parent's renderAnonymous directly; calling the override would loop back into
        // bindPost.
        super.renderAnonymous();
        if (getFeed() != null && getFeed().getPost() != null) {
            bindCommentCount(getFeed().getPost());
            updateDivider();
        } else {
            ViewUtils.hideViews(vCommentCount);
        }
        return this;
    }

    protected void updateDivider() {
        // The divider shows only when the background colour resource is white_f.
        ViewUtils.setVisible(bgColorRes == R.color.white_f, vDivider);
    }

    protected void bindCommentCount(Post post) {
        // Only a non-negative count is shown, e.g. 5 gives 全部评论(5); a negative count leaves the
        // view's visibility as it was.
        if (post.getCommentCount() >= 0) {
            ViewUtils.showViews(vCommentCount);
            ViewUtils.setTextSafe(vCommentCount, String.format("全部评论(%d)", post.getCommentCount()));
        }
        //设置评论数目(可能有)
    }

    @Override
    protected void bindUser(TinyUser user) {
        //设置匿名用户信息
        ViewUtils.showViews(userNameTv);
        // Shows the anonymous alias in place of the user name; userNameTv is cast here, so it has
        // to be a TextView.
        ViewUtils.setTextSafe((TextView) userNameTv, user.getAnonymousName());
    }

}
