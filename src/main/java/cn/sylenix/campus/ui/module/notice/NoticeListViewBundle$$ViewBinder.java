/*
 * Finds list_view in the inflated layout and assigns it to the bundle's vListView, failing through
 * findRequiredView if that id is absent. unbind clears the field again.
 */
package cn.sylenix.campus.ui.module.notice;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class NoticeListViewBundle$$ViewBinder<T extends NoticeListViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'vListView'");
    target.vListView = finder.castView(view, R.id.list_view, "field 'vListView'");
  }

  @Override public void unbind(T target) {
    target.vListView = null;
  }
}
