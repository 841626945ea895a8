/*
 * Base for the post detail list's row strategies; the default getView serves only the header row
 * type by returning the shared header bundle's root view, and throws for any other type.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.view.ViewGroup;

abstract class AdapterStrategy {
  CommentListViewBundle bundle;

  public AdapterStrategy(CommentListViewBundle bundle) {
    this.bundle = bundle;
  }

  abstract int getItemViewType(int position);

  abstract int getCount();

  abstract Object getItem(int position);

  View getView(int position, View convertView, ViewGroup parent) {
    if (getItemViewType(position) != CommentListViewBundle.VIEW_TYPE_2) {
      throw new RuntimeException("子类应该实现这个类型");
    }
    return bundle.headerBundle.getRootView();
  }

}
