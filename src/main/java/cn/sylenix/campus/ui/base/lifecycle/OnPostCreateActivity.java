/*
 * Activity observer with a single callback, onPostCreateActivity.
 */
package cn.sylenix.campus.ui.base.lifecycle;

public interface OnPostCreateActivity extends ActivityLifecycleObserver {

    void onPostCreateActivity();
}
