/*
 * Binds the arrow image and two divider views of a LabeledAndArrowTextView after the parent binder
 * has bound the label, text field and first divider, and clears all of them on unbind.
 */
package cn.sylenix.campus.ui.widget.labeledviews;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class LabeledAndArrowTextView$$ViewBinder<T extends LabeledAndArrowTextView> extends LabeledTextView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.arrow, "field 'arrowIv'");
    target.arrowIv = finder.castView(view, R.id.arrow, "field 'arrowIv'");
    // R.id.divider is also the id the parent binder puts into mDivider, so divider1 and mDivider
    // end up as the same view.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider1'");
    target.divider1 = view;
    view = finder.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.divider2 = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.arrowIv = null;
    target.divider1 = null;
    target.divider2 = null;
  }
}
