/*
 * Fragment observer told whether the fragment is currently visible to the user.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface OnVisibleFragment extends FragmentLifecycleObserver {

    void onUserVisibleHint(boolean isVisibleToUser);
}
