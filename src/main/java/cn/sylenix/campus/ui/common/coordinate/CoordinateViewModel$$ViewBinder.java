/*
 * Binds the coordinate view model's app bar, coordinator content wrapper and collapsing toolbar by
 * id, failing with the named field when a view is missing or of the wrong type; unbind sets all
 * three fields back to null.
 */
package cn.sylenix.campus.ui.common.coordinate;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class CoordinateViewModel$$ViewBinder<T extends CoordinateViewModel> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is found first and only then cast, so a missing id and a mismatched type fail
        // at separate steps.
        view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'vAppBarLayout'");
        target.vAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'vAppBarLayout'");
        view = finder.findRequiredView(source, R.id.content_wrapper, "field 'vContentWrapper'");
        target.vContentWrapper = finder.castView(view, R.id.content_wrapper, "field 'vContentWrapper'");
        view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'vToolbarLayout'");
        target.vToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'vToolbarLayout'");
    }

    @Override
    public void unbind(T target) {
        target.vAppBarLayout = null;
        target.vContentWrapper = null;
        target.vToolbarLayout = null;
    }
}
