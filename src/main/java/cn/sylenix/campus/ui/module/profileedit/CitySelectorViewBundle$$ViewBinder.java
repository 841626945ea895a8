/*
 * Finds the view with id list_view in the source and assigns it to the bundle's vListView, failing
 * through findRequiredView if the layout lacks it; unbind clears the field.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class CitySelectorViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.profileedit.CitySelectorViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'vListView'");
    target.vListView = finder.castView(view, R.id.list_view, "field 'vListView'");
  }

  @Override public void unbind(T target) {
    target.vListView = null;
  }
}
