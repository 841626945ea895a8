/*
 * Placeholder for an empty list, where render shows an icon above a message in a root TextView.
 * The setters return this so they can be chained. They must run before render, because render
 * reads both fields at call time.
 */
package cn.sylenix.campus.ui.common;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

@Xml(value = R.layout.view_default_empty_list)
public class EmptyListViewBundle extends ViewBundle {

    @DrawableRes
    int iconRes = R.drawable.empty_list_fragment_notice;

    /**
     * Default message, used when setEmptyText is never called.
     */
    CharSequence emptyText = "啥都没有有诶..";

    public EmptyListViewBundle setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public EmptyListViewBundle setEmptyText(CharSequence emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    @NonNull
    public CharSequence getEmptyText() {
        return emptyText;
    }

    @Override
    public ViewModel render() {
        // The layout's root must be a TextView, otherwise this cast throws ClassCastException.
        TextView textView = (TextView) getRootView();
        // Only the top slot receives a drawable. The left, right and bottom slots are cleared with
        // null.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, ViewUtils.getDrawable2(getIconRes()), null, null);
        ViewUtils.setTextSafe(textView, getEmptyText());
        return this;
    }
}
