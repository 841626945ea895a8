package cn.sylenix.campus.ui.widget.span;

import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Shared through the static instance, but pressedSpan is a single field, so it tracks one touch
 * across every TextView that uses it.
 */
public class TouchMovementMethod extends LinkMovementMethod
{
    public static TouchMovementMethod INSTANCE = new TouchMovementMethod();

    private TouchableSpan pressedSpan; // Span that was pressed while handling the ACTION_DOWN event.

    @Override
    public boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // We're only interested in when the span is initially pressed so find it here.
            pressedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null)
            {
                // Set the span pressed and update the selection.
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            TouchableSpan touchedSpan = findTouchedSpan(widget, buffer, event);
            if (pressedSpan != null && touchedSpan != pressedSpan)
            {
                // The pointer moved away from the pressed span so clear the pressed state and selection.
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else
        {
            if (pressedSpan != null)
            {
                // The touch interaction has finished. Clear the pressed state and selection then pass the event
                // onto the super class to handle link clicks etc.
                pressedSpan.setPressed(false);
                // super only sees the event while the span is still pressed. A finger that slid
                // off the span cleared it on MOVE, so no click fires. ACTION_CANCEL also ends up
                // here.
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every event is consumed, including touches that hit no span.
        return true;
    }

    private TouchableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event)
    {
        // Converts the touch into layout coordinates. Example: x = 100 with 16 px total left
        // padding and scrollX 0 gives 84.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan touchedSpan = null;
        TouchableSpan[] touchedSpans = buffer.getSpans(off, off, TouchableSpan.class);
        if (touchedSpans.length > 0)
        {
            // Only the first of any overlapping spans at this offset is used.
            touchedSpan = touchedSpans[0];
        }

        return touchedSpan;
    }
}
