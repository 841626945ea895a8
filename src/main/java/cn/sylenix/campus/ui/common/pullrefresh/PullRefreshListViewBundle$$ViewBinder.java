/*
 * Fills the bundle's list, refresh frame and transform view from the inflated layout by id,
 * failing through findRequiredView if one is absent, and clears all three fields on unbind.
 */
package cn.sylenix.campus.ui.common.pullrefresh;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class PullRefreshListViewBundle$$ViewBinder<T extends PullRefreshListViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'vfeedList'");
    target.vfeedList = finder.castView(view, R.id.list_view, "field 'vfeedList'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh_frame, "field 'mPtrFrame'");
    // castView converts the found view to the field's declared type, here the classic refresh
    // frame.
    target.mPtrFrame = finder.castView(view, R.id.pull_to_refresh_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.transform_am, "field 'vTransform'");
    target.vTransform = view;
  }

  @Override
  public void unbind(T target) {
    target.vfeedList = null;
    target.mPtrFrame = null;
    target.vTransform = null;
  }
}
