/*
 * Binds the seven views of a post item: bind finds each view by its resource id in source as a
 * required view, casts it to the field's type and assigns it to the target, and unbind sets all
 * seven fields back to null. The ids here must match the @Bind annotations on
 * AbstractPostItemViewBundle, and the quoted field names only serve to describe a failed lookup or
 * cast.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class AbstractPostItemViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.common.feed.item.AbstractPostItemViewBundle> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines does a required lookup followed by a cast, so a layout that lacks the
        // id or holds a different view type fails during bind rather than later.
        view = finder.findRequiredView(source, R.id.feed_post_user_name_tv, "field 'userNameTv'");
        target.userNameTv = finder.castView(view, R.id.feed_post_user_name_tv, "field 'userNameTv'");
        view = finder.findRequiredView(source, R.id.feed_like_tv, "field 'vLikeTv'");
        target.vLikeTv = finder.castView(view, R.id.feed_like_tv, "field 'vLikeTv'");
        view = finder.findRequiredView(source, R.id.feed_comment_tv, "field 'vCommentTv'");
        target.vCommentTv = finder.castView(view, R.id.feed_comment_tv, "field 'vCommentTv'");
        view = finder.findRequiredView(source, R.id.feed_share_tv, "field 'vShareTv'");
        target.vShareTv = finder.castView(view, R.id.feed_share_tv, "field 'vShareTv'");
        view = finder.findRequiredView(source, R.id.feed_content_wrapper, "field 'vFeedContentWrapper'");
        target.vFeedContentWrapper = finder.castView(view, R.id.feed_content_wrapper, "field 'vFeedContentWrapper'");
        view = finder.findRequiredView(source, R.id.feed_post_fail, "field 'failLayout'");
        target.failLayout = finder.castView(view, R.id.feed_post_fail, "field 'failLayout'");
        view = finder.findRequiredView(source, R.id.feed_sending, "field 'feedSendingIv'");
        target.feedSendingIv = finder.castView(view, R.id.feed_sending, "field 'feedSendingIv'");
    }

    @Override public void unbind(T target) {
        target.userNameTv = null;
        target.vLikeTv = null;
        target.vCommentTv = null;
        target.vShareTv = null;
        target.vFeedContentWrapper = null;
        target.failLayout = null;
        target.feedSendingIv = null;
    }
}
