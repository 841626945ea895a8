/*
 * Holds display state for a friend-list row and applies it in render(): the divider's visibility
 * and an optional text label. The setters only record values, and nothing reaches the views until
 * render() runs after the parent's render.
 */
package cn.sylenix.campus.ui.common.user.item;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(value = R.layout.layout_list_item_friend)
public class UserListItemViewBundle extends UserItemViewBundle {

    @Bind(R.id.friend_divider)
    View divider;
    @Nullable
    @Bind(R.id.friend_level_label)
    RelativeLayout mLabelLayout;
    @Nullable
    @Bind(R.id.label_tv)
    TextView mLabelTv;

    boolean dividerVisible;
    String labelText;
    boolean labelEnabled = false;

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public boolean isLabelEnabled() {
        return labelEnabled;
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    /**
     * A null text disables the label but keeps the earlier labelText, so the next render hides the
     * layout instead of leaving it untouched.
     */
    public void setLabelText(@Nullable String text) {
        if (null != text) {
            labelEnabled = true;
            labelText = text;
        } else {
            labelEnabled = false;
        }
    }

    public void clearLabel() {
        labelEnabled = false;
    }


    @Override
    public ViewModel render() {
        super.render();
        ViewUtils.setVisible(dividerVisible, divider);
        // The label is left alone when no text was ever set or the layout has no label views. For
        // example, after setLabelText("A") and then clearLabel(), labelText is still "A" and
        // labelEnabled is false, so the layout is hidden.
        if (null != labelText && null != mLabelLayout) {
            if (labelEnabled) {
                ViewUtils.setTextSafe(mLabelTv, labelText);
            }
            ViewUtils.setVisible(labelEnabled, mLabelLayout);
        }
        return this;
    }
}
