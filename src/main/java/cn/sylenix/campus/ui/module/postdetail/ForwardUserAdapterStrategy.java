/*
 * Supplies the forward tab's rows: row 0 is the shared header, and each later row shows one user
 * from the bundle's forwards list with view type 3.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.Pan;

public class ForwardUserAdapterStrategy extends AdapterStrategy {

  public ForwardUserAdapterStrategy(CommentListViewBundle bundle) {
    super(bundle);
  }

  @Override
  int getCount() {
    return bundle.forwards.size() + 1;
  }

  @Override
  Object getItem(int position) {
    return getUser(position);
  }


  TinyUser getUser(int i) {
    // Position 0 is the header and position i maps to forwards.get(i - 1), so 2 forwards give a
    // count of 3.
    return i == 0 ? null : bundle.forwards.get(i - 1);
  }

  @Override
  View getView(int position, View convertView, ViewGroup parent) {
    if (position == 0) {
      return super.getView(position, convertView, parent);
    }
    return ((ForwardUserItemViewBundle) Pan
        .with(bundle.getActivity(), ForwardUserItemViewBundle.class)
        .controlledBy(ForwardUserItemController.class)
        .inflate(parent, convertView, false))
        .setUser2(getUser(position))
        .bindForwardUser()
        .getRootView();

  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 ? CommentListViewBundle.VIEW_TYPE_2 : CommentListViewBundle.VIEW_TYPE_3;
  }
}
