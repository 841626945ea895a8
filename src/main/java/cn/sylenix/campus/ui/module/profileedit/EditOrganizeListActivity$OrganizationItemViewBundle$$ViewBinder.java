/*
 * Wires an organization list row. bind looks up the info text view and the edit button by id and
 * stops with an error if the layout lacks either one. unbind nulls both fields so the row bundle
 * stops holding the views.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class EditOrganizeListActivity$OrganizationItemViewBundle$$ViewBinder<T extends EditOrganizeListActivity.OrganizationItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.vOrgInfo = finder.castView((View) finder.findRequiredView(source, R.id.organization_info, "field 'vOrgInfo'"), R.id.organization_info, "field 'vOrgInfo'");
    target.vEditBtn = (View) finder.findRequiredView(source, R.id.edit_organization_btn, "field 'vEditBtn'");
  }

  @Override
  public void unbind(T target) {
    target.vOrgInfo = null;
    target.vEditBtn = null;
  }
}
