/*
 * Binds the organization ListView into the list bundle by id and stops with an error if the layout
 * lacks it. unbind clears the field so the bundle stops holding the view.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class EditOrganizeListActivity$OrganizeInfoListViewBundle$$ViewBinder<T extends EditOrganizeListActivity.OrganizeInfoListViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.vListView = finder.castView((View) finder.findRequiredView(source, R.id.organization_list_view, "field 'vListView'"), R.id.organization_list_view, "field 'vListView'");
  }

  @Override
  public void unbind(T target) {
    target.vListView = null;
  }
}
