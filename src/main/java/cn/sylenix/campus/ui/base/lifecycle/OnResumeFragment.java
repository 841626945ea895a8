/*
 * Fragment observer whose single callback is named onPostCreateActivity.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface OnResumeFragment extends FragmentLifecycleObserver {

    void onPostCreateActivity();
}
