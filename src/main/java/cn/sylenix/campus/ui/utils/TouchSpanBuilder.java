/*
 * Builds a Spannable from appended text pieces, some of them touchable. Each styled append records
 * the piece's [start, end) range in the growing text, along with a TouchableSpan.Param holding its
 * colors, font size and click callback. build() then attaches one TouchableSpan per recorded
 * range. Order of appends fixes the offsets, and null or empty strings are skipped without
 * recording anything.
 */
package cn.sylenix.campus.ui.utils;

import android.content.res.ColorStateList;
import android.support.annotation.ColorRes;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;

import java.util.ArrayList;

public class TouchSpanBuilder {
    private StringBuilder text = new StringBuilder(); // 生成的字符串
    /**
     * Each entry pairs a (start, end) offset range, with end exclusive, with the style and
     * callback used for that range.
     */
    private ArrayList<Pair<Pair<Integer, Integer>, TouchableSpan.Param>> spans = new ArrayList<>();

    /**
     * 追加文字
     *
     * @param colorRes 普通状态时文字颜色
     */
    public TouchSpanBuilder appendColorRes(String str, @ColorRes int colorRes, int pressedColorRes, OnSpanClickListener callback) {
        return appendColorResWithSize(str, colorRes, pressedColorRes, -1f, callback);
    }

    /**
     * 追加文字
     *
     * @param colorRes 普通状态时文字颜色
     */
    public TouchSpanBuilder appendColorResWithSize(String str, @ColorRes int colorRes, int pressedColorRes, float fontSize, OnSpanClickListener callback) {
        if (!TextUtils.isEmpty(str)) {
            TouchableSpan.Param param = new TouchableSpan.Param(colorRes, pressedColorRes, fontSize, callback);
            // Offsets are taken before appending, e.g. text "Hi " (length 3) plus str "Tom" gives
            // (3, 6).
            Pair<Integer, Integer> position = new Pair<>(text.length(), text.length() + str.length());
            spans.add(new Pair<>(position, param));

            // Appending must follow the offset calculation, or the range would be shifted by str's
            // own length.
            text.append(str);
        }
        return this;
    }

    /**
     * 追加文字
     *
     * @param colors 普通状态时文字颜色
     */
    public TouchSpanBuilder appendColorStates(String str, ColorStateList colors, ColorStateList pressedColors, OnSpanClickListener callback) {
        return appendColorStatesWithSize(str, colors, pressedColors, -1, callback);
    }

    /**
     * 追加文字
     *
     * @param colors 普通状态时文字颜色
     */
    public TouchSpanBuilder appendColorStatesWithSize(String str, ColorStateList colors, ColorStateList pressedColors, float fontSize, OnSpanClickListener callback) {
        if (!TextUtils.isEmpty(str)) {
            // Same recording as the color-resource variant, but the Param holds ColorStateList
            // objects instead of resource ids.
            TouchableSpan.Param param = new TouchableSpan.Param(colors, pressedColors, fontSize, callback);
            Pair<Integer, Integer> position = new Pair<>(text.length(), text.length() + str.length());
            spans.add(new Pair<>(position, param));

            text.append(str);
        }
        return this;
    }

    public TouchSpanBuilder append(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Plain text gets no span but still moves the start offset of every later styled
            // piece.
            text.append(str);
        }
        return this;
    }

    public Spannable build() {
        // The builder is not cleared, so repeated calls rebuild every span from the current text.
        SpannableString spannableString = new SpannableString(text.toString());
        for (Pair<Pair<Integer, Integer>, TouchableSpan.Param> span : spans) {
            if (span == null) {
                continue;
            }
            Pair<Integer, Integer> position = span.first;
            TouchableSpan.Param param = span.second;
            if (position == null || param == null) {
                continue;
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later inserted at
            // either edge.
            spannableString.setSpan(new TouchableSpan(App.getInstance(), param, position),
                    position.first,
                    position.second,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
