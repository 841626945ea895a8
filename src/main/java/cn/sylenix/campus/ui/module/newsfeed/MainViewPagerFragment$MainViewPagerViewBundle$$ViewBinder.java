package cn.sylenix.campus.ui.module.newsfeed;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

/**
 * Looks up view_pager as a required view. onInit reads vViewPager to set the adapter, and this is
 * the only place it is assigned.
 */
public class MainViewPagerFragment$MainViewPagerViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.newsfeed.MainViewPagerFragment.MainViewPagerViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("ConstantConditions")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'vViewPager'");
        target.vViewPager = finder.castView(view, R.id.view_pager, "field 'vViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.vViewPager = null;
    }
}
