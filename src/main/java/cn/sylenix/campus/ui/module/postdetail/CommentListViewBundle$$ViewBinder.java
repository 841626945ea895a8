/*
 * ButterKnife binder that assigns the post detail ListView by id on bind and clears it on unbind;
 * binding fails if the layout has no list_view.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class CommentListViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.postdetail.CommentListViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'vListView'");
    target.vListView = finder.castView(view, R.id.list_view, "field 'vListView'");
  }

  @Override public void unbind(T target) {
    target.vListView = null;
  }
}
