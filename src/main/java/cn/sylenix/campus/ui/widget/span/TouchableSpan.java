/*
 * Clickable text span whose text and background colors switch while it is pressed, with an
 * optional underline and text size, and which reports clicks to an OnSpanClickListener. The public
 * constructors resolve a Param, holding either ColorStateLists or color resources, into four plain
 * color ints. TouchMovementMethod toggles setPressed during a touch, and updateDrawState paints
 * with the color pair that matches that flag. The stored range lets getSpanText read the span's
 * own text back from a TextView.
 */
package cn.sylenix.campus.ui.widget.span;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;

import timber.log.Timber;

public class TouchableSpan extends ClickableSpan
{
    private int normalBgColor;
    private int pressedBgColor;
    private int normalTextColor;
    private int pressedTextColor;
    /**
     * Set by TouchMovementMethod on ACTION_DOWN and cleared when the pointer leaves the span or
     * the gesture ends.
     */
    private boolean pressed;
    private String tag;
    private float textSize;
    /**
     * Start (inclusive) and end (exclusive) offsets into the host TextView's text, as passed to
     * subSequence. Only setRange changes it, never a text edit.
     */
    private Pair<Integer, Integer> range;
    private OnSpanClickListener clickListener;
    private boolean underlined;

    TouchableSpan(int normalBgColor, int pressedBgColor, int normalTextColor, int pressedTextColor, float textSize, Pair<Integer, Integer> range, OnSpanClickListener clickListener)
    {
        this.normalBgColor = normalBgColor;
        this.pressedBgColor = pressedBgColor;
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.clickListener = clickListener;
        this.textSize = textSize;
        this.range = range;
    }

    public TouchableSpan(@NonNull Context context, Param param, int start, int end)
    {
        this(context, param, new Pair<>(start, end));
    }

    public TouchableSpan(@NonNull Context context, Param param, Pair<Integer, Integer> range)
    {
        // Starts from a transparent background and black text, so any color lookup that fails
        // below leaves these defaults in place.
        this(Color.TRANSPARENT
                , Color.TRANSPARENT
                , Color.BLACK
                , Color.BLACK
                , param.textSize
                , range
                , param.clickListener
        );
        try
        {
            // A given ColorStateList wins over the resource id. When Param was built from lists,
            // the id is 0, so a null list makes the resource lookup throw; the catch logs it and
            // the defaults stay.
            ColorStateList csl = param.normalColors == null ? context.getResources().getColorStateList(param.normalColorRes) : param.normalColors;
            if (csl != null)
            {
                // The normal colors feed the background. For example, a selector with pressed=gray
                // and default=transparent gives a gray pressed background and a transparent idle
                // one; a missing state falls back to transparent.
                if (csl.isStateful())
                {
                    this.pressedBgColor = csl.getColorForState(new int[] {android.R.attr.state_pressed}, Color.TRANSPARENT);
                    this.normalBgColor = csl.getColorForState(new int[0], Color.TRANSPARENT);
                } else
                {
                    this.pressedBgColor = this.normalBgColor = csl.getColorForState(new int[0], Color.TRANSPARENT);
                }
            }
        } catch (Throwable wtf)
        {
            Timber.w(wtf, "wtf");
        }
        try
        {
            // The pressed colors feed the text colors in the same way, but a non-stateful list
            // falls back to black rather than transparent.
            ColorStateList csl = param.pressedColors == null ? context.getResources().getColorStateList(param.pressedColorRes) : param.pressedColors;
            if (csl != null)
            {
                if (csl.isStateful())
                {
                    this.pressedTextColor = csl.getColorForState(new int[] {android.R.attr.state_pressed}, Color.TRANSPARENT);
                    this.normalTextColor = csl.getColorForState(new int[0], Color.TRANSPARENT);
                } else
                {
                    this.pressedTextColor = this.normalTextColor = csl.getColorForState(new int[0], Color.BLACK);
                }
            }

        } catch (Throwable wtf)
        {
            Timber.w(wtf, "wtf");
        }
    }

    @Nullable
    public String getTag()
    {
        return tag;
    }

    public void setTag(@NonNull String tag)
    {
        this.tag = tag;
    }

    public Pair<Integer, Integer> getRange()
    {
        return range;
    }

    public void setRange(Pair<Integer, Integer> range)
    {
        this.range = range;
    }

    public void setPressed(boolean pressed)
    {
        this.pressed = pressed;
    }

    public void setUnderlined(boolean underlined)
    {
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds)
    {
        // Super applies the link color and underline first; both are overwritten here, so the
        // theme's link styling never shows.
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.bgColor = pressed ? pressedBgColor : normalBgColor;
        ds.setUnderlineText(underlined);
        // Only a positive size is applied, passed through ViewUtils.spToPx; zero or below keeps
        // the TextView's own size.
        if (textSize > 0f)
        {
            ds.setTextSize(ViewUtils.spToPx(textSize));
        }
    }

    @Override
    public void onClick(View widget)
    {
        // Reached through LinkMovementMethod when TouchMovementMethod hands on the gesture's final
        // event. With no listener the click is ignored.
        if (clickListener != null) clickListener.onSpanClick(widget, this);
    }

    /**
     * Built from either ColorStateLists or color resource ids, depending on the constructor; the
     * other pair stays null or 0.
     */
    public static class Param
    {
        @ColorRes
        public int normalColorRes;
        @ColorRes
        public int pressedColorRes;
        public ColorStateList normalColors;
        public ColorStateList pressedColors;
        public OnSpanClickListener clickListener;
        public float textSize;

        public Param(ColorStateList normalColors, ColorStateList pressedColors, float textSize, OnSpanClickListener clickListener)
        {
            this.normalColors = normalColors;
            this.pressedColors = pressedColors;
            this.clickListener = clickListener;
            this.textSize = textSize;
        }

        public Param(@ColorRes int normalColorRes, @ColorRes int pressedColorRes, float textSize, OnSpanClickListener clickListener)
        {
            this.normalColorRes = normalColorRes;
            this.pressedColorRes = pressedColorRes;
            this.clickListener = clickListener;
            this.textSize = textSize;
        }
    }

    public String getSpanText(TextView widget)
    {
        String text = "";
        try
        {
            // Reads the current text between the stored offsets and trims it. A null range or
            // offsets beyond the text throw, are logged, and yield an empty string.
            text = StringUtil.nullToEmptySequence(widget.getText().subSequence(range.first, range.second)).toString().trim();
        } catch (Exception wtf)
        {
            Timber.w(wtf, "wtf");
        }
        return text;
    }

    public void setClickListener(OnSpanClickListener listener)
    {
        this.clickListener = listener;
    }
}
