/*
 * Binds the label, the editable text field and the divider of a LabeledTextView from a view tree
 * and clears them on unbind; subclass binders call this bind first and then add their own views.
 */
package cn.sylenix.campus.ui.widget.labeledviews;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class LabeledTextView$$ViewBinder<T extends LabeledTextView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label, "field 'mLabelTv'");
    target.mLabelTv = finder.castView(view, R.id.label, "field 'mLabelTv'");
    view = finder.findRequiredView(source, R.id.text, "field 'mTextTv'");
    target.mTextTv = finder.castView(view, R.id.text, "field 'mTextTv'");
    // The divider is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
  }

  @Override public void unbind(T target) {
    target.mLabelTv = null;
    target.mTextTv = null;
    target.mDivider = null;
  }
}
