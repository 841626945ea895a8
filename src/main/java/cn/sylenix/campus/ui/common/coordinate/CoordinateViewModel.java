/*
 * Abstract view bundle, inflated from the coordinate layout, that gives controllers its
 * coordinator content, app bar and collapsing toolbar and lets them register app bar offset
 * listeners. render draws nothing here and returns getSelf; subclasses may override both but must
 * chain through super.
 */
package cn.sylenix.campus.ui.common.coordinate;

import android.support.annotation.CallSuper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.layout_coordinate)
public abstract class CoordinateViewModel extends ViewBundle {

    @Bind(R.id.content_wrapper)
    protected CoordinatorLayout vContentWrapper;
    @Bind(R.id.app_bar_layout)
    protected AppBarLayout vAppBarLayout;
    @Bind(R.id.toolbar_layout)
    protected CollapsingToolbarLayout vToolbarLayout;


    /**
     * Subclasses that override render must call super.
     */
    @Override
    @CallSuper
    public ViewModel render() {
        return getSelf();
    }

    public AppBarLayout getAppBarLayout(){
        return vAppBarLayout;
    }

    public CoordinatorLayout getContentWrapper(){
        return vContentWrapper;
    }

    public CollapsingToolbarLayout getToolbarLayout(){
        return vToolbarLayout;
    }

    @Override
    @CallSuper
    protected void onInit() {
        super.onInit();
    }

    public void addOffsetListener(AppBarLayout.OnOffsetChangedListener listener){
        // Call this only while the views are bound, since vAppBarLayout is null before binding and
        // after unbind.
        vAppBarLayout.addOnOffsetChangedListener(listener);
    }

    @CallSuper
    public CoordinateViewModel getSelf(){
        return this;
    }
}
