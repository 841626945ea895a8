/*
 * Fills and clears the view fields of ProfileEditViewBundle by resource id. bind looks up each of
 * the eleven ids in source with findRequiredView, which fails with the quoted field description if
 * the layout lacks it. It casts each view to the field's type, except avatar_wrapper, which stays
 * a plain View. unbind sets the same eleven fields to null, so the target holds no view references
 * afterwards.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class ProfileEditViewBundle$$ViewBinder<T extends ProfileEditViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused for each lookup; castView checks it against the field's declared
    // type and uses the id and description in its error.
    view = finder.findRequiredView(source, R.id.avatar_wrapper, "field 'vAvatarWrapper'");
    target.vAvatarWrapper = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'vAvatarIv'");
    target.vAvatarIv = finder.castView(view, R.id.avatar, "field 'vAvatarIv'");
    view = finder.findRequiredView(source, R.id.name, "field 'vNameLabeledEt'");
    target.vNameLabeledEt = finder.castView(view, R.id.name, "field 'vNameLabeledEt'");
    view = finder.findRequiredView(source, R.id.gender, "field 'vGenderTv'");
    target.vGenderTv = finder.castView(view, R.id.gender, "field 'vGenderTv'");
    view = finder.findRequiredView(source, R.id.birthday, "field 'vBirthdayTv'");
    target.vBirthdayTv = finder.castView(view, R.id.birthday, "field 'vBirthdayTv'");
    view = finder.findRequiredView(source, R.id.emotion, "field 'vEmotionTv'");
    target.vEmotionTv = finder.castView(view, R.id.emotion, "field 'vEmotionTv'");
    view = finder.findRequiredView(source, R.id.hometown, "field 'vHometownTv'");
    target.vHometownTv = finder.castView(view, R.id.hometown, "field 'vHometownTv'");
    view = finder.findRequiredView(source, R.id.school, "field 'vSchoolTv'");
    target.vSchoolTv = finder.castView(view, R.id.school, "field 'vSchoolTv'");
    view = finder.findRequiredView(source, R.id.degree, "field 'vDegreeTv'");
    target.vDegreeTv = finder.castView(view, R.id.degree, "field 'vDegreeTv'");
    view = finder.findRequiredView(source, R.id.grade, "field 'vGradeTv'");
    target.vGradeTv = finder.castView(view, R.id.grade, "field 'vGradeTv'");
    view = finder.findRequiredView(source, R.id.academy_major_class, "field 'vAcademyMajorClassTv'");
    target.vAcademyMajorClassTv = finder.castView(view, R.id.academy_major_class, "field 'vAcademyMajorClassTv'");
  }

  /**
   * Must clear exactly the fields that bind sets; a field added to one method needs the same line
   * in the other.
   */
  @Override public void unbind(T target) {
    target.vAvatarWrapper = null;
    target.vAvatarIv = null;
    target.vNameLabeledEt = null;
    target.vGenderTv = null;
    target.vBirthdayTv = null;
    target.vEmotionTv = null;
    target.vHometownTv = null;
    target.vSchoolTv = null;
    target.vDegreeTv = null;
    target.vGradeTv = null;
    target.vAcademyMajorClassTv = null;
  }
}
