/*
 * Supplies the comment tab's rows: row 0 is the post header, served by the base class, and each
 * later row inflates or recycles a comment item bound to one comment from the bundle's shared
 * list.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.ui.base.Pan;

class CommentAdapterStrategy extends AdapterStrategy {
  public CommentAdapterStrategy(CommentListViewBundle bundle) {
    super(bundle);
  }

  @Override
  public int getCount() {
    // One extra row for the header, so 3 comments give a count of 4.
    return bundle.comments.size() + 1;
  }

  @Override
  public Object getItem(int position) {
    return getComment(position);
  }

  public Comment getComment(int position) {
    if (position == 0) {
      return null;
    }
    // Shifts by one past the header: position 2 maps to comments.get(1).
    return bundle.comments.get(position - 1);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (position == 0) {
      return super.getView(position, convertView, parent);
    }
    return ((CommentItemViewBundle) Pan.with(bundle.getActivity(), CommentItemViewBundle.class)
        .controlledBy(CommentItemController.class)
        .inflate(parent, convertView, false))
        .setComment(getComment(position))
        .bindAll()
        .getRootView();
  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 ? CommentListViewBundle.VIEW_TYPE_2 : CommentListViewBundle.VIEW_TYPE_0;
  }
}
