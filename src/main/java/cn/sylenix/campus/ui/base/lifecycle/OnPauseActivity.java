/*
 * Activity observer with a single callback, onPauseActivity.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface OnPauseActivity extends ActivityLifecycleObserver {

    void onPauseActivity();
}
