/*
 * Looks up the required friend_list view in the given source and stores it, cast to RecyclerView,
 * in the target's vFriendList; unbind clears that reference. If the view is missing or has the
 * wrong type, binding fails with an error that names the field.
 */
package cn.sylenix.campus.ui.common.feed.item.partial;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.sylenix.campus.R;

public class RealtimeFriendListViewBundle$$ViewBinder<T extends RealtimeFriendListViewBundle> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.friend_list, "field 'vFriendList'");
    target.vFriendList = (RecyclerView) finder.castView(view, R.id.friend_list, "field 'vFriendList'");
  }

  @Override public void unbind(T target) {
    target.vFriendList = null;
  }
}
