/*
 * Activity observer with a single callback, onDestroyActivity.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface OnDestroyActivity extends ActivityLifecycleObserver {

    void onDestroyActivity();

}
