/*
 * Colors links inside a TextView and makes every run of its text clickable. applyText scans the
 * string and asks findMatch which entry of types, tried in order, starts at each position. Each
 * URL, and each plain stretch between URLs, is marked in a TextTypeMarker, whose Spannable is then
 * set on the view. Clicks pass through two dispatchers that log them and forward them to the URL
 * or plain listener, if one is set.
 */
package cn.sylenix.campus.ui.utils.textview;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchMovementMethod;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * FeedView TextView 染色工具
 * 染色优先级: url > 纯文本
 */
public class FeedTextPainter {
    private TextView textView;
    /**
     * Must be the very instance held in types, because applyText tells plain runs from special
     * runs by identity against it.
     */
    private PlainTextType plainType;
    private OnSpanClickListener urlClickListener;
    private OnSpanClickListener plainClickListener;

    public FeedTextPainter(@NonNull TextView textView) {
        this.textView = textView;
        this.textView.setMovementMethod(TouchMovementMethod.INSTANCE);
        this.types = this.createTypes();
    }

    public final TextType[] types;

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Order is priority: UrlType is tried before plainType. plainType matches any remaining text,
     * so it must stay last or it would hide every other type. Also assigns plainType as a side
     * effect.
     */
    public TextType[] createTypes() {
        plainType = new PlainTextType(this);
        return new TextType[]{
                UrlType.INSTANCE,
                plainType
        };

    }

    /**
     * Given to every URL run. It logs the span's tag, which is the run's original text, and reads
     * urlClickListener at click time, so the listener can be changed after text is applied.
     */
    private OnSpanClickListener urlClickDispatcher = new OnSpanClickListener() {
        @Override
        public void onSpanClick(View widget, TouchableSpan span) {
            Timber.tag("DEBUG").e("click plainText, raw: %s", span.getTag());
            if (null != urlClickListener) {
                urlClickListener.onSpanClick(widget, span);
            }
        }
    };

    private OnSpanClickListener plainClickDispatcher = new OnSpanClickListener() {
        @Override
        public void onSpanClick(View widget, TouchableSpan span) {
            Timber.tag("DEBUG").e("click plainText, raw: %s", span.getTag());
            if (null != plainClickListener) {
                plainClickListener.onSpanClick(widget, span);
            }
        }
    };

    public void setPlainClickListener(OnSpanClickListener listener) {
        plainClickListener = listener;
    }

    public void setUrlClickListener(OnSpanClickListener listener) {
        urlClickListener = listener;
    }

    /**
     * 给text应用Spannable
     *
     * @return 当前对象
     */
    public FeedTextPainter applyText(final String text) {
        // Null or empty text returns early and leaves the view's current text untouched.
        if (TextUtils.isEmpty(text)) {
            return this;
        }

        int plainStart = 0;
        int start = 0;
        TextTypeMarker marker = new TextTypeMarker(text, plainType, plainClickDispatcher);
        while (start < text.length()) {
            Pair<TextType, Integer> textLength = findMatch(text.substring(start));
            if (plainType != textLength.first) {
                if (start > plainStart) {
                    // 给上一段纯文本加染色标记
                    marker.mark(plainStart, start, plainType, plainClickDispatcher);
                }
                // 给当前特殊文本部分加染色标记
                marker.mark(start, start + textLength.second, textLength.first, urlClickDispatcher);

                // 移动到下一段文本
                start += textLength.second;
                // 标记新的普通文本区域开始位子为移动后的位置
                plainStart = start;
            } else {
                // Nothing special starts here, so advance one character and let the plain run
                // grow.
                start++;
            }
        }

        // Covers the tail after the last match, [13,17) in the example above, or the whole text
        // when no URL was found.
        if (plainStart < text.length()) {
            // 给末尾的纯文本加染色标记
            marker.mark(plainStart, text.length(), plainType, plainClickDispatcher);
        }

        this.textView.setText(marker.toSpannable(), TextView.BufferType.SPANNABLE);
        return this;
    }

    @NonNull
    public Pair<TextType, Integer> findMatch(@NonNull final String rawText) {
        for (TextType type : types) {
            TextType.MatchResult result = type.match(rawText);
            if (result.isMatched()) {
                return new Pair<TextType, Integer>(type, result.getLength());
            }
        }
        throw new RuntimeException("不可能全部都不匹配");
    }

    public static class UrlType extends TextType {
        /**
         * Anchored by ^, so it only matches at the start of the substring passed in. It accepts an
         * optional http or https scheme, lowercase labels each ending in a dot, a 2 to 6 letter
         * top level part, then optional slash-separated path segments.
         */
        public static final String PATTERN_TEXT = "^(https?://)?([\\da-z-]+\\.)+[a-z]{2,6}(/([a-zA-Z0-9\\.,;\\?'\\\\!\\+%\\$#=~_\\-]+)?)*";

        public static final UrlType INSTANCE = new UrlType();

        @Override
        public String transformText(String raw) {
            return raw;
        }

        @Override
        public ColorStateList getTextColor() {
            // A single empty state set matches every view state, so URL text keeps one color
            // whether pressed or not.
            int[][] states = new int[][]{
                    new int[]{}
            };
            int[] colors = new int[]{
                    App.getInstance().getResources().getColor(R.color.shit_blue),
            };

            ColorStateList colorState = new ColorStateList(states, colors);
            return colorState;
        }

        @Override
        public ColorStateList getBackgroundColor() {
            return App.getInstance().getResources().getColorStateList(R.color.selector_common_clickable_text_bg);
        }

        @Override
        public MatchResult match(final String rawText) {
            Matcher matcher = this.pattern.matcher(rawText);
            if (matcher.find()) {
                return new MatchResult(true, matcher.group().length());
            } else {
                return new MatchResult(false, 0);
            }
        }

        private final Pattern pattern = Pattern.compile(PATTERN_TEXT);
    }

}
