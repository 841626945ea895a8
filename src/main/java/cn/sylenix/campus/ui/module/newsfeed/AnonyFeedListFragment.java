/*
 * Screen fragment for the anonymous feed list. It builds its view from AnonyFeedListViewBundle
 * driven by AnonyFeedListController, and exposes finishActivity so the hosting activity's back
 * handling can close the screen.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;

import timber.log.Timber;

/**
 * 匿名空间列表界面
 */
public class AnonyFeedListFragment extends PanSupportFragment {

    public static AnonyFeedListFragment newInstance() {
        AnonyFeedListFragment fragment = new AnonyFeedListFragment();
        // An empty arguments bundle is set, so getArguments is non-null for instances made here.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("CREATE MAIN FEED VIEW");
        // The bundle is held through its parent type MainFeedListViewBundle; only its root view is
        // needed.
        MainFeedListViewBundle vb = Pan.with(this, AnonyFeedListViewBundle.class)
                .controlledBy(AnonyFeedListController.class)
                .inflate(container, null, false);
        return vb.getRootView();
    }

    public void finishActivity() {
        getActivity().finish();
    }
}
