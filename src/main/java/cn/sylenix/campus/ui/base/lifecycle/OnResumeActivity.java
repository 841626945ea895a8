/*
 * Activity observer with a single callback, onResumeActivity.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface OnResumeActivity extends ActivityLifecycleObserver {

    void onResumeActivity();
}
