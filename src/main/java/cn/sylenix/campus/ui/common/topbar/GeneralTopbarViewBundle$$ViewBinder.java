/*
 * Binds the five top bar views of a GeneralTopbarViewBundle by resource id and releases them
 * again. Every lookup is optional, so a subclass layout that lacks an id leaves that field null
 * instead of failing, and the bundle's update methods check for null before using a view.
 */
package cn.sylenix.campus.ui.common.topbar;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class GeneralTopbarViewBundle$$ViewBinder<T extends GeneralTopbarViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.vBackBtn = finder.castView(finder.findOptionalView(source, R.id.top_bar_back_btn_iv, null), R.id.top_bar_back_btn_iv, "field 'vBackBtn'");
        target.vTitleTv = finder.castView(finder.findOptionalView(source, R.id.top_bar_title, null), R.id.top_bar_title, "field 'vTitleTv'");
        // The divider is kept as a plain View, so no cast is needed.
        target.vDivier = finder.findOptionalView(source, R.id.divider, null);
        target.vRightImgBtn = finder.castView(finder.findOptionalView(source, R.id.top_bar_img_btn, null), R.id.top_bar_img_btn, "field 'vRightImgBtn'");
        target.vRightTextBtn = finder.castView(finder.findOptionalView(source, R.id.top_bar_text_btn, null), R.id.top_bar_text_btn, "field 'vRightTextBtn'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields on unbind drops the bundle's references to the view tree.
        target.vBackBtn = null;
        target.vTitleTv = null;
        target.vDivier = null;
        target.vRightImgBtn = null;
        target.vRightTextBtn = null;
    }
}
