/*
 * Base click listener that carries a chained string tag. It passes clicks on a TextView to
 * handleClick with that tag and the span's text as read from the view.
 */
package cn.sylenix.campus.ui.utils.textview;

import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;

public abstract class SpanClickListener implements OnSpanClickListener {
    private String tag;

    public SpanClickListener setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void onSpanClick(View widget, TouchableSpan span) {
        // Clicks whose widget is not a TextView are ignored.
        if (widget instanceof TextView) {
            handleClick(widget, this.tag, span.getSpanText((TextView) widget));
        }
    }

    abstract void handleClick(View textView, String rawText, String plainText);
}
