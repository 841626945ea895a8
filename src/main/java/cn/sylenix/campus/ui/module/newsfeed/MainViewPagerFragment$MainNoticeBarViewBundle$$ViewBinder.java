package cn.sylenix.campus.ui.module.newsfeed;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

/**
 * Looks up notice_bar as a required view and casts it to TextView. unbind clears it so the bundle
 * drops the view reference.
 */
public class MainViewPagerFragment$MainNoticeBarViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.module.newsfeed.MainViewPagerFragment.MainNoticeBarViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("ConstantConditions")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.notice_bar, "field 'vNoticeBar'");
        target.vNoticeBar = finder.castView(view, R.id.notice_bar, "field 'vNoticeBar'");
    }

    @Override
    public void unbind(T target) {
        target.vNoticeBar = null;
    }
}
