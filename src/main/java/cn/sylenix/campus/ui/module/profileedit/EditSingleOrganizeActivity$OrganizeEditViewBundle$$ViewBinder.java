/*
 * Wires the single-organization form. bind finds the name, department and job fields and the save
 * button by id, and each one must exist. castView gives the three fields their declared
 * LabeledEditText type. unbind nulls all four fields so the form bundle stops holding the views.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class EditSingleOrganizeActivity$OrganizeEditViewBundle$$ViewBinder<T extends EditSingleOrganizeActivity.OrganizeEditViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.vOrgNameEt = finder.castView((View) finder.findRequiredView(source, R.id.profile_edit_organize_name, "field 'vOrgNameEt'"), R.id.profile_edit_organize_name, "field 'vOrgNameEt'");
    target.vDepartmentEt = finder.castView((View) finder.findRequiredView(source, R.id.profile_edit_organize_department, "field 'vDepartmentEt'"), R.id.profile_edit_organize_department, "field 'vDepartmentEt'");
    target.vJobEt = finder.castView((View) finder.findRequiredView(source, R.id.profile_edit_organize_job, "field 'vJobEt'"), R.id.profile_edit_organize_job, "field 'vJobEt'");
    target.vSaveBtn = (View) finder.findRequiredView(source, R.id.profile_edit_save_organize, "field 'vSaveBtn'");
  }

  @Override
  public void unbind(T target) {
    target.vOrgNameEt = null;
    target.vDepartmentEt = null;
    target.vJobEt = null;
    target.vSaveBtn = null;
  }
}
