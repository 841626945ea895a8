/*
 * Extends the general top bar binding with the optional container view that
 * MultiStateTopbarViewBundle colours per state. On unbind it clears that view after the parent
 * fields.
 */
package cn.sylenix.campus.ui.common.topbar;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class MultiStateTopbarViewBundle$$ViewBinder<T extends MultiStateTopbarViewBundle> extends GeneralTopbarViewBundle$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.vTopBarView = finder.findOptionalView(source, R.id.top_bar_view, null);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.vTopBarView = null;
    }
}
