/*
 * Connects FeedForwardDelegate's three view fields to views found under the given source, and sets
 * them back to null on unbind.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class FeedForwardDelegate$$ViewBinder<T extends FeedForwardDelegate>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView demands that each id exist under source, and the quoted string names
        // the field in the error raised when it is absent. The two TextView lookups also pass
        // through castView with the same id and field name.
        target.vOriginalWrapper =
          finder.<View>findRequiredView(source, R.id.feed_forward_original_wrapper, "field 'vOriginalWrapper'");
        target.vOuterFeedPostContentTv =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.outer_feed_post_content_tv, "field 'vOuterFeedPostContentTv'"), R.id.outer_feed_post_content_tv, "field 'vOuterFeedPostContentTv'");
        target.vOriginalFeedDeletedHint =
          finder.castView(finder.<TextView>findRequiredView(source, R.id.original_feed_deleted_hint, "field 'vOriginalFeedDeletedHint'"), R.id.original_feed_deleted_hint, "field 'vOriginalFeedDeletedHint'");
    }

    @Override
    public void unbind(T target) {
        target.vOriginalWrapper = null;
        target.vOuterFeedPostContentTv = null;
        target.vOriginalFeedDeletedHint = null;
    }
}
