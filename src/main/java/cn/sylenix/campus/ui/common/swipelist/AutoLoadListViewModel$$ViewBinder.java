/*
 * Binds the recycler_view and swipe_refresh_layout views of a source into an
 * AutoLoadListViewModel's fields, casting each one to its field type, and clears both fields on
 * unbind.
 */
package cn.sylenix.campus.ui.common.swipelist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class AutoLoadListViewModel$$ViewBinder<T extends AutoLoadListViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // both views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'vRecyclerView'");
    target.vRecyclerView = finder.castView(view, R.id.recycler_view, "field 'vRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'vSwipeRefreshLayout'");
    target.vSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'vSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.vRecyclerView = null;
    target.vSwipeRefreshLayout = null;
  }
}
