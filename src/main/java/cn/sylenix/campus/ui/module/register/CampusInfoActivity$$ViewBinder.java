/*
 * Binds CampusInfoActivity's four display views for ButterKnife by id and attaches no click
 * handlers; unbind nulls them again.
 */
package cn.sylenix.campus.ui.module.register;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

public class CampusInfoActivity$$ViewBinder<T extends CampusInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted field text if its id is absent; castView then
    // casts to the field's declared type, which is LabeledTextView for degree, grade and
    // major-class and TextView for school.
    view = finder.findRequiredView(source, R.id.degree, "field 'vDegreeTv'");
    target.vDegreeTv = finder.castView(view, R.id.degree, "field 'vDegreeTv'");
    view = finder.findRequiredView(source, R.id.grade, "field 'vGradeTv'");
    target.vGradeTv = finder.castView(view, R.id.grade, "field 'vGradeTv'");
    view = finder.findRequiredView(source, R.id.major_class, "field 'vMajorAndClassTv'");
    target.vMajorAndClassTv = finder.castView(view, R.id.major_class, "field 'vMajorAndClassTv'");
    view = finder.findRequiredView(source, R.id.school, "field 'vSchoolTv'");
    target.vSchoolTv = finder.castView(view, R.id.school, "field 'vSchoolTv'");
  }

  /**
   * Clearing the references lets the activity drop its view hierarchy after unbinding.
   */
  @Override public void unbind(T target) {
    target.vDegreeTv = null;
    target.vGradeTv = null;
    target.vMajorAndClassTv = null;
    target.vSchoolTv = null;
  }
}
