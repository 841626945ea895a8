/*
 * Binds this holder's annotated views to the given view with ButterKnife.
 */
package cn.sylenix.campus.ui.base;

import android.view.View;

import butterknife.ButterKnife;

@Deprecated
public abstract class ButterViewHolder extends GeneralViewHolder {

    @Override
    protected void injectViews(View view) {
        ButterKnife.bind(this,view);
    }
}
