/*
 * Binds the swipe_refresh_layout, list_view and transform_am views of a source into a
 * SwipeListViewBundle's fields and clears all three on unbind. findRequiredView fails with the
 * quoted field description when an id is missing.
 */
package cn.sylenix.campus.ui.common.swipelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class SwipeListViewBundle$$ViewBinder<T extends SwipeListViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.transform_am, "field 'vTransform'");
    // Stored as a plain View without castView, since the field's type is View.
    target.vTransform = view;
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.vTransform = null;
  }
}
