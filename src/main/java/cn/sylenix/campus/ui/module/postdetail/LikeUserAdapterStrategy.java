/*
 * Adapts the bundle's like list for a list view. Position 0 is a header row drawn by the base
 * strategy, and every later position shifts down by one into likes. The header gets view type 2
 * and user rows get type 1, so recycled views of the two kinds are kept apart.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.Pan;

class LikeUserAdapterStrategy extends AdapterStrategy {

    public LikeUserAdapterStrategy(CommentListViewBundle bundle) {
        super(bundle);
    }

    @Override
    public int getCount() {
        return bundle.likes.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public TinyUser getUser(int position) {
        // For example, with three likes the count is 4, position 3 maps to likes index 2, and
        // position 0 yields null.
        return position == 0 ? null : bundle.likes.get(position - 1);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (0 == position) return super.getView(position, view, parent);

        LikeUserItemViewBundle bundle = (LikeUserItemViewBundle) Pan.with(this.bundle.getActivity(), LikeUserItemViewBundle.class)
                .controlledBy(LikeUserItemController.class)
                .inflate(parent, view, false);

        return bundle
                .bindUser(getUser(position))
                .renderAsLikeItem()
                .getRootView();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 2 : 1;
    }
}
