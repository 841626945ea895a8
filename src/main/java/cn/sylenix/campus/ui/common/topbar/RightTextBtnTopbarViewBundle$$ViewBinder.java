/*
 * Binds the right text button of RightTextBtnTopbarViewBundle after the parent fields. The lookup
 * is required, so a missing view fails during bind, and unbind clears the field after the
 * parent's.
 */
package cn.sylenix.campus.ui.common.topbar;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class RightTextBtnTopbarViewBundle$$ViewBinder<T extends RightTextBtnTopbarViewBundle> extends TopbarViewBundle$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mRightBtn = finder.castView(finder.findRequiredView(source, R.id.top_bar_text_btn_tv, "field 'mRightBtn'"), R.id.top_bar_text_btn_tv, "field 'mRightBtn'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRightBtn = null;
    }
}
