/*
 * Contract for a view wrapper: expose its root view and render it, returning a ViewModel.
 */
package cn.sylenix.campus.ui.base;

import android.view.View;

@Deprecated
public interface ViewModel {

    public View getRootView();

    public ViewModel render();
}
