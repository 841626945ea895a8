/*
 * Activity observer notified through onBackPressed when back is pressed.
 */
package cn.sylenix.campus.ui.base.iteraction;

import cn.sylenix.campus.ui.base.lifecycle.ActivityLifecycleObserver;

@Deprecated
public interface OnBackPressed extends ActivityLifecycleObserver{

    void onBackPressed();

}
