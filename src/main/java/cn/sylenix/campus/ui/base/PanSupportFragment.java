/*
 * Base fragment that reports visibility-hint changes, view creation, start, resume and view
 * destruction to static Pan hooks. Each hook runs after the superclass call, so Pan sees the
 * fragment already in its new state. Pan receives the visibility flag and the saved state along
 * with the view.
 */
package cn.sylenix.campus.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.sylenix.campus.ui.base.lifecycle.LifecycleObserved;

@Deprecated
public class PanSupportFragment extends Fragment implements LifecycleObserved {


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Pan.onFragmentVisibilityChanged(this, isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Pan.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
        Pan.onFragmentStarted(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        Pan.onFragmentResumed(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Pan.onFragmentViewDestroyed(this);
    }

}
