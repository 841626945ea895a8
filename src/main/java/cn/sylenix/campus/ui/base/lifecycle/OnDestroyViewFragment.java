/*
 * Fragment observer with a single callback, onFragmentDestroy.
 */
package cn.sylenix.campus.ui.base.lifecycle;

@Deprecated
public interface OnDestroyViewFragment extends FragmentLifecycleObserver {


    void onFragmentDestroy();
}
