package cn.sylenix.campus.ui.module.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

/**
 * Assigns the five top-bar and notice-bar fields by required id. vTopBarAlphaLayer stays a plain
 * View, so it needs no cast. unbind clears the same fields.
 */
public class MainPageViewModel$$ViewBinder<T extends cn.sylenix.campus.ui.module.newsfeed.MainPageViewModel> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("ConstantConditions")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_bar, "field 'vTopBar'");
        target.vTopBar = finder.castView(view, R.id.top_bar, "field 'vTopBar'");
        target.vTopBarAlphaLayer = finder.findRequiredView(source, R.id.top_bar_alpha_layer, "field 'vTopBarAlphaLayer'");
        view = finder.findRequiredView(source, R.id.top_bar_title, "field 'vTopBarTitle'");
        target.vTopBarTitle = finder.castView(view, R.id.top_bar_title, "field 'vTopBarTitle'");
        view = finder.findRequiredView(source, R.id.top_bar_img_btn_iv, "field 'vSendBtn'");
        target.vSendBtn = finder.castView(view, R.id.top_bar_img_btn_iv, "field 'vSendBtn'");
        view = finder.findRequiredView(source, R.id.notice_bar, "field 'vNoticeBar'");
        target.vNoticeBar = finder.castView(view, R.id.notice_bar, "field 'vNoticeBar'");
    }

    @Override
    public void unbind(T target) {
        target.vTopBar = null;
        target.vTopBarAlphaLayer = null;
        target.vTopBarTitle = null;
        target.vSendBtn = null;
        target.vNoticeBar = null;
    }
}
