/*
 * Adds the optional divider view on top of the feed-post bindings. A layout without it leaves the
 * field null, and unbind clears it after the parent's fields.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class RealtimePostItemViewBundle$$ViewBinder<T extends RealtimePostItemViewBundle> extends FeedPostViewBundle$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findOptionalView(source, R.id.divider, null);
        target.divider = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.divider = null;
    }
}
