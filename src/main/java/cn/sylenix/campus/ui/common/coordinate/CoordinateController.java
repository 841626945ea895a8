package cn.sylenix.campus.ui.common.coordinate;

import android.support.design.widget.AppBarLayout;

import cn.sylenix.campus.ui.base.GeneralController;

/**
 * Base controller for coordinate view models that also receives app bar offset changes.
 */
public abstract class CoordinateController<T extends CoordinateViewModel> extends GeneralController<T> implements AppBarLayout.OnOffsetChangedListener{
}
