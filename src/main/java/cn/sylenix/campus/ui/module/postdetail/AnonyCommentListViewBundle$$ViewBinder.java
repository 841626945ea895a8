/*
 * Binds the list view field to the view with id list_view, raising ButterKnife's error naming the
 * field if it is absent, and nulls the field on unbind.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class AnonyCommentListViewBundle$$ViewBinder<T extends AnonyCommentListViewBundle>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.vListView = (ListView) finder
                .castView((View) finder.findRequiredView(source, R.id.list_view, "field 'vListView'"),
                        R.id.list_view, "field 'vListView'");
    }

    @Override
    public void unbind(T target) {
        target.vListView = null;
    }
}
