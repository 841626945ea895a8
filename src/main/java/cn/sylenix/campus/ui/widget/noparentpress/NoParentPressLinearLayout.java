/*
 * A LinearLayout that keeps its pressed state to itself: when it is pressed, its children are not
 * set pressed, so their own press highlights do not show.
 */
package cn.sylenix.campus.ui.widget.noparentpress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoParentPressLinearLayout extends LinearLayout {
    public NoParentPressLinearLayout(Context context) {
        super(context);
    }

    public NoParentPressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // 不把按下状态传递给子 View
    }
}
