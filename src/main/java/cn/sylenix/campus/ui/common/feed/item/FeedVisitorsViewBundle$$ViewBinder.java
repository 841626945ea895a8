/*
 * Binds the four views of the visitors feed item into a FeedVisitorsViewBundle and nulls them on
 * unbind. Unlike the post binders it has no parent binder to call. All four views are required, so
 * a layout missing any of them fails at bind time with the given field description.
 */
package cn.sylenix.campus.ui.common.feed.item;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.widget.MultiRowsGridView;

public class FeedVisitorsViewBundle$$ViewBinder<T extends FeedVisitorsViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.visits_feed, "field 'visitsView'");
        target.visitsView = view;
        view = finder.findRequiredView(source, R.id.vistors_tv, "field 'vVistorsTv'");
        target.vVistorsTv = (TextView) finder.castView(view, R.id.vistors_tv, "field 'vVistorsTv'");
        view = finder.findRequiredView(source, R.id.user_item_gv, "field 'vUserGv'");
        target.vUserGv = (MultiRowsGridView) finder.castView(view, R.id.user_item_gv, "field 'vUserGv'");
        view = finder.findRequiredView(source, R.id.user_info, "field 'vUserInfo'");
        target.vUserInfo = view;
    }

    @Override
    public void unbind(T target) {
        target.visitsView = null;
        target.vVistorsTv = null;
        target.vUserGv = null;
        target.vUserInfo = null;
    }
}
