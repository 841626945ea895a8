package cn.sylenix.campus.ui.module.send;

import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * Both fields hold resource ids, not values: rightBtnColor is the text colour's color id and
 * rightBtnBackground the background's drawable id (its default is a color id, which also serves
 * as a background).
 */
@Xml(R.layout.topbar_send)
public class SendTopbarViewBundle extends InnerpageTopbarViewBundle {

    int rightBtnBackground = R.color.btn_disable;
    int rightBtnColor = R.color.white_f;

    /**
     * Setters only store the id and return this for chaining. They take effect on the next
     * updateRightButtons call.
     */
    public SendTopbarViewBundle setRightBtnColor(int color) {
        this.rightBtnColor = color;
        return this;
    }

    public SendTopbarViewBundle setRightBtnBackground(int background) {
        this.rightBtnBackground = background;
        return this;
    }

    @Override
    protected void updateRightButtons() {
        // The base update runs first, so these colours override whatever it applied.
        super.updateRightButtons();
        ViewUtils.setTextColorRes(this.vRightTextBtn, rightBtnColor);
        ViewUtils.setBackgroundRes((View) this.vRightTextBtn, rightBtnBackground);
    }
}
