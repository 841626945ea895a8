/*
 * Builds the category feed view. newInstance stores the category and title as arguments, and
 * onCreateView reads them back, builds a ClassifiedFeedListViewBundle through Pan with
 * ClassifiedFeedListController as its controller, sets the category and title, renders it and
 * returns its root view. The hosting activity calls handleBack on a back press.
 */
package cn.sylenix.campus.ui.module.connection.qanda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanSupportFragment;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

public class ClassifiedFeedFragment  extends PanSupportFragment {

    protected ClassifiedFeedListViewBundle viewBundle;

    public static ClassifiedFeedFragment newInstance(int category, String title) {
        ClassifiedFeedFragment fragment = new ClassifiedFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ClassifiedFeedActivity.CATEGORY_EXTRA, category);
        bundle.putString(ClassifiedFeedActivity.TITLE_EXTRA, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;

        // If the arguments or the category are missing, the activity is finished and null is
        // returned, so the fragment gets no view and viewBundle stays null.
        Bundle bundle = getArguments();
        if (bundle == null) {
            Timber.e("没有 Argument");
            getActivity().finish();
        } else {
            int category = bundle.getInt(ClassifiedFeedActivity.CATEGORY_EXTRA, -1);
            if (-1 == category) {
                Timber.e("category 没有设置");
                getActivity().finish();
            } else {
                String title = StringUtil.nullToEmpty(bundle.getString(ClassifiedFeedActivity.TITLE_EXTRA));
                viewBundle = (ClassifiedFeedListViewBundle) Pan.with(this, ClassifiedFeedListViewBundle.class)
                        .controlledBy(ClassifiedFeedListController.class)
                        .inflate(container, null, false);
                // Category and title are set before render so the first render already uses them.
                viewBundle.setCategory(category);
                viewBundle.setTitle(title);
                viewBundle.render();
                v = viewBundle.getRootView();
            }
        }
        return v;
    }

    /**
     * A visible search box is closed first; otherwise the whole activity is finished. Does nothing
     * if onCreateView never built the bundle.
     */
    public void handleBack() {
        if (viewBundle != null) {
            if (viewBundle.mSearchEt.isShown()) {
                viewBundle.stopSearch();
            } else {
                viewBundle.getActivity().finish();
            }
        }
    }
}
