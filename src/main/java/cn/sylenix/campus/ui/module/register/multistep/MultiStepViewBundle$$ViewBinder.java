/*
 * Binds the list_view and loading views from the layout into MultiStepViewBundle's fields and
 * clears them in unbind. findRequiredView fails with an error naming the field when either id is
 * missing from the layout, instead of leaving the field null.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class MultiStepViewBundle$$ViewBinder<T extends MultiStepViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'vListView'");
        target.vListView = finder.castView(view, R.id.list_view, "field 'vListView'");
        view = finder.findRequiredView(source, R.id.loading, "field 'vLoadingBar'");
        target.vLoadingBar = view;
    }

    @Override public void unbind(T target) {
        target.vListView = null;
        target.vLoadingBar = null;
    }
}
