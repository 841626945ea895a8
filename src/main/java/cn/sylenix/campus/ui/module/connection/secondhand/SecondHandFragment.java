/*
 * Inflates the second-hand feed list for category 1, titles it 二手市场 and renders it, and handles
 * back for its activity.
 */
package cn.sylenix.campus.ui.module.connection.secondhand;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedListController;
import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedListViewBundle;

public class SecondHandFragment extends PanSupportFragment {
    protected ClassifiedFeedListViewBundle feedBundle;

    public static SecondHandFragment newInstance() {
        return new SecondHandFragment();
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        feedBundle = Pan.with(this, SecondHandFeedListViewBundle.class)
                                 .controlledBy(ClassifiedFeedListController.class)
                                 .inflate(container, null, false);
        // setTitle goes through the top bar built at init, so it comes after inflate here.
        feedBundle.setCategory(1);
        feedBundle.setTitle("二手市场");
        feedBundle.render();
        return feedBundle.getRootView();
    }

    public void handleBack() {
        if (null != feedBundle) {
            // A visible search field means search mode, so back leaves search; otherwise it
            // finishes the activity. Before onCreateView runs, feedBundle is null and back does
            // nothing.
            if (feedBundle.mSearchEt.isShown()) {
                feedBundle.stopSearch();
            } else {
                feedBundle.getActivity().finish();
            }
        }
    }
}
