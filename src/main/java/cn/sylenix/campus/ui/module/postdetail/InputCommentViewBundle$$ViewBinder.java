/*
 * Binds the comment ListView onto an InputCommentViewBundle after the parent input binder runs,
 * failing if the layout lacks R.id.list_view. It nulls the field again on unbind.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class InputCommentViewBundle$$ViewBinder<T extends InputCommentViewBundle> extends InputViewBundle$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'vListView'");
        target.vListView = finder.castView(view, R.id.list_view, "field 'vListView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.vListView = null;
    }
}
