/*
 * Callback a TouchableSpan invokes with the host view and itself when clicked.
 */
package cn.sylenix.campus.ui.widget.span;

import android.view.View;

public interface OnSpanClickListener
{
    void onSpanClick(View widget, TouchableSpan span);
}
