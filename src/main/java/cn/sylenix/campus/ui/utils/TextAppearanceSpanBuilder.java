/*
 * Builds styled text piece by piece. Appended strings go into one buffer, and appendStyled also
 * records its piece's start and end offsets together with a style resource. build then attaches
 * one TextAppearanceSpan per recorded range, exclusive at both ends, so text added later at the
 * edges of a range is not styled. Null or empty strings are skipped and add neither text nor a
 * span.
 */
package cn.sylenix.campus.ui.utils;

import android.support.annotation.StyleRes;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import cn.sylenix.campus.App;

import java.util.ArrayList;

public class TextAppearanceSpanBuilder {

    private StringBuilder text = new StringBuilder();
    private ArrayList<Pair<Pair<Integer, Integer>, Integer>> spans = new ArrayList<>();

    public TextAppearanceSpanBuilder appendStyled(String txt, @StyleRes int style) {
        if (!TextUtils.isEmpty(txt)) {
            // Offsets are taken before appending. After append("Hi "), appendStyled("Bob", s)
            // records the range 3 to 6.
            Pair<Integer, Integer> indexes = new Pair<>(text.length(), text.length() + txt.length());
            spans.add(new Pair<>(indexes, style));
            text.append(txt);
        }
        return this;
    }

    public TextAppearanceSpanBuilder append(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            text.append(txt);
        }
        return this;
    }

    public Spannable build() {
        Spannable result = new SpannableString(text.toString());
        for (Pair<Pair<Integer, Integer>, Integer> spanIndex : spans) {
            if (spanIndex == null) continue;
            Pair<Integer, Integer> index = spanIndex.first;
            Integer style = spanIndex.second;
            if (index == null || style == null) continue;
            // Each span resolves its style through the application context.
            TextAppearanceSpan span = new TextAppearanceSpan(App.getInstance(), style);
            result.setSpan(span, index.first, index.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
