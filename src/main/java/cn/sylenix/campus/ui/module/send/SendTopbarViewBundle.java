package cn.sylenix.campus.ui.module.send;

import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * Colour fields hold color resource ids, not color values.
 */
@Xml(R.layout.topbar_send)
public class SendTopbarViewBundle extends InnerpageTopbarViewBundle {

    int rightBtnDisableColor = R.color.btn_disable;
    int rightBtnColor = R.color.white_f;

    /**
     * Setters only store the id and return this for chaining. They take effect on the next
     * updateRightButtons call.
     */
    public SendTopbarViewBundle setRightBtnColor(int color) {
        this.rightBtnColor = color;
        return this;
    }

    public SendTopbarViewBundle setRightBtnDisableColor(int color) {
        this.rightBtnDisableColor = color;
        return this;
    }

    @Override
    protected void updateRightButtons() {
        // The base update runs first, so these colours override whatever it applied.
        super.updateRightButtons();
        ViewUtils.setTextColorRes(this.vRightTextBtn, rightBtnColor);
        ViewUtils.setBackgroundRes((View) this.vRightTextBtn, rightBtnDisableColor);
    }
}
