package cn.sylenix.campus.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.sylenix.campus.ui.base.lifecycle.LifecycleObserved;

/**
 * Each override calls super first, then passes the same arguments to Pan, so Pan runs after the
 * base fragment's own handling.
 */
@Deprecated
public class PanSupportFragment extends Fragment implements LifecycleObserved {


    @Override
    public void h(boolean isVisibleToUser) {
        super.h(isVisibleToUser);
        Pan.onFragmentVisibilityChanged(this, isVisibleToUser);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        Pan.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    public void j() {
        super.j();
        Pan.onFragmentStarted(this);
    }


    @Override
    public void K() {
        super.K();
        Pan.onFragmentResumed(this);
    }

}
