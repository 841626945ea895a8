/*
 * Activity observer with a single callback, onActivityStop.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface OnStopActivity extends ActivityLifecycleObserver {

    void onActivityStop();
}
