/*
 * Finds the anonymous feed item's image grid, grid wrapper, single image view, divider and
 * full-text view under the given source and stores them in the target's public fields. This runs
 * after the parent binder has bound the shared post views, and unbind clears the fields after the
 * parent's unbind.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.widget.MultiRowsGridView;

public class AnonymousItemViewBundle$$ViewBinder<T extends AnonymousItemViewBundle>
        extends AbstractPostItemViewBundle$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        super.bind(finder, target, source);
        View view;
        // Each lookup is required, so a layout without one of these ids makes bind fail; the
        // quoted field name only labels that failure.
        view = finder.findRequiredView(source, R.id.feed_post_image_grid, "field 'imageGridView'");
        target.imageGridView = finder.castView(
                view, R.id.feed_post_image_grid, "field 'imageGridView'");
        view = finder.findRequiredView(
                source, R.id.feed_post_image_grid_wrapper, "field 'imageGridWrapper'");
        target.imageGridWrapper = finder.castView(
                view, R.id.feed_post_image_grid_wrapper, "field 'imageGridWrapper'");
        view = finder.findRequiredView(
                source, R.id.feed_post_single_image_iv, "field 'singleImageView'");
        target.singleImageView = finder.castView(
                view, R.id.feed_post_single_image_iv, "field 'singleImageView'");
        // The divider is kept as a plain View, so unlike the other fields it needs no cast.
        view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        target.divider = view;
        view = finder.findRequiredView(source, R.id.full_text_tv, "field 'mFullView'");
        target.mFullView = finder.castView(
                view, R.id.full_text_tv, "field 'mFullView'");
    }

    @Override
    public void unbind(T target) {

        super.unbind(target);

        // Nulling the fields lets the bundle drop its view references once unbound.
        target.imageGridView = null;
        target.imageGridWrapper = null;
        target.singleImageView = null;
        target.divider = null;
        target.mFullView = null;
    }
}
