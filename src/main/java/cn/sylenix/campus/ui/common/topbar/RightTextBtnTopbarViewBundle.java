/*
 * Top bar inflated from the right-text layout, whose button label the subclass supplies through
 * getRightText. Each render or refresh writes that text before the parent refresh runs, so a
 * changed label appears on the next refresh.
 */
package cn.sylenix.campus.ui.common.topbar;

import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(R.layout.topbar_right_btn_text)
@Deprecated
public abstract class RightTextBtnTopbarViewBundle extends TopbarViewBundle {

    @Bind(R.id.top_bar_text_btn_tv)
    public TextView mRightBtn;


    @Override
    public ViewModel render() {
        return refresh();
    }

    @Override
    public TopbarViewBundle refresh() {
        ViewUtils.setTextSafe(mRightBtn, getRightText());
        return super.refresh();
    }

    public abstract String getRightText();
}
