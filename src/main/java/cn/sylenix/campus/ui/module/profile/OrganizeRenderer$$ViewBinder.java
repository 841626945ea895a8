/*
 * Binds OrganizeRenderer's organization area and organization list container from the inflated
 * layout, casting the container to its LinearLayout field type, and clears both fields on unbind.
 * findRequiredView makes each of the two IDs mandatory in the bound layout.
 */
package cn.sylenix.campus.ui.module.profile;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class OrganizeRenderer$$ViewBinder<T extends OrganizeRenderer> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.organization_wrapper, "field 'organizationAreaWrapper'");
    target.organizationAreaWrapper = view;
    view = finder.findRequiredView(source, R.id.organization_list_wrapper, "field 'organizationListWrapper'");
    target.organizationListWrapper = finder.castView(view, R.id.organization_list_wrapper, "field 'organizationListWrapper'");
  }

  @Override 
  public void unbind(T target) {
    target.organizationAreaWrapper = null;
    target.organizationListWrapper = null;
  }
}
