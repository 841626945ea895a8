/*
 * Binds the friend-list row views onto UserListItemViewBundle after the parent binder has bound
 * the shared user-item views, and on unbind clears them after the parent does. The divider must be
 * in the layout, while the level label and its text may be absent and then stay null.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class UserListItemViewBundle$$ViewBinder<T extends UserListItemViewBundle> extends UserItemViewBundle$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.friend_divider, "field 'divider'");
        target.divider = view;
        // Optional lookups give null for an id missing from the layout, and render() in the bundle
        // checks for that before touching the label.
        view = finder.findOptionalView(source, R.id.friend_level_label, null);
        target.mLabelLayout = finder.castView(view, R.id.friend_level_label, "field 'mLabelLayout'");
        view = finder.findOptionalView(source, R.id.label_tv, null);
        target.mLabelTv = finder.castView(view, R.id.label_tv, "field 'mLabelTv'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.divider = null;
        target.mLabelLayout = null;
        target.mLabelTv = null;
    }
}
