/*
 * Binds FeedLinkDelegate's single text view, which must exist under source and be castable to
 * TextView. The quoted field name labels the error when it is not, and unbind clears the field.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class FeedLinkDelegate$$ViewBinder<T extends FeedLinkDelegate> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.vOuterContentTv = finder.castView(finder.<TextView>findRequiredView(source, R.id.feed_post_content_tv, "field 'vOuterContentTv'"), R.id.feed_post_content_tv, "field 'vOuterContentTv'");
    }

    @Override
    public void unbind(T target) {
        target.vOuterContentTv = null;
    }
}
