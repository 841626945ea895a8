/*
 * Binds the visit-time text view after the parent user-item bindings and clears it after the
 * parent on unbind. The view is required, so the layout must contain visit_time_tv.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class VistorItemViewBundle$$ViewBinder<T extends VistorItemViewBundle> extends UserItemViewBundle$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.visit_time_tv, "field 'vVisitTimeTv'");
        target.vVisitTimeTv = finder.castView(view, R.id.visit_time_tv, "field 'vVisitTimeTv'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.vVisitTimeTv = null;
    }
}
