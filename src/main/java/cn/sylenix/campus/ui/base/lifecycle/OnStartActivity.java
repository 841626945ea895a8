/*
 * Activity observer with a single callback, onActivityStart.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface OnStartActivity extends ActivityLifecycleObserver {

    void onActivityStart();

}
