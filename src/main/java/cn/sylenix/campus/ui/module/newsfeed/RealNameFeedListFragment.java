/*
 * Shows a feed list in a fragment. onCreateView has Pan build a MainFeedListViewBundle, attach a
 * MainFeedListController to it, inflate it against the container and return the bundle's root
 * view. The arguments bundle that newInstance sets is always empty.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;

import timber.log.Timber;

public class RealNameFeedListFragment extends PanSupportFragment {

    public static RealNameFeedListFragment newInstance() {
        final RealNameFeedListFragment real = new RealNameFeedListFragment();
        final Bundle args = new Bundle();
        // An empty argument bundle is still set, so getArguments() returns a non-null Bundle for
        // this fragment.
        real.setArguments(args);
        return real;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("CREATE MAIN FEED VIEW");
        MainFeedListViewBundle viewBundle = Pan.with(this, MainFeedListViewBundle.class)
                                                        .controlledBy(MainFeedListController.class)
                                                        .inflate(container, null, false);
        return viewBundle.getRootView();
    }

    @Override public void onResume() {
        super.onResume();
    }

}
