/*
 * Binds the four header views into a HeaderPostViewBundle after the parent binder has bound the
 * shared post views: the forward, like and comment tabs and the post time text. It clears them
 * again on unbind. findRequiredView fails when an id is missing from the layout, and the quoted
 * field name appears in that failure.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.common.feed.item.FeedPostViewBundle$$ViewBinder;

public class HeaderPostViewBundle$$ViewBinder<T extends HeaderPostViewBundle> extends FeedPostViewBundle$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the inherited fields are bound before the header's own fields.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.forward_tab, "field 'vForwardBtn'");
        target.vForwardBtn = finder.castView(view, R.id.forward_tab, "field 'vForwardBtn'");
        view = finder.findRequiredView(source, R.id.like_tab, "field 'vLikeTabBtn'");
        target.vLikeTabBtn = finder.castView(view, R.id.like_tab, "field 'vLikeTabBtn'");
        view = finder.findRequiredView(source, R.id.comment_tab, "field 'vCommentTabBtn'");
        target.vCommentTabBtn = finder.castView(view, R.id.comment_tab, "field 'vCommentTabBtn'");
        view = finder.findRequiredView(source, R.id.feed_post_time_tv, "field 'vPostTimeTv'");
        target.vPostTimeTv = finder.castView(view, R.id.feed_post_time_tv, "field 'vPostTimeTv'");
    }

    @Override public void unbind(T target) {
        // Nulling each field afterwards keeps the bundle from holding views once it is unbound.
        super.unbind(target);

        target.vForwardBtn = null;
        target.vLikeTabBtn = null;
        target.vCommentTabBtn = null;
        target.vPostTimeTv = null;
    }
}
