/*
 * A TextView that splits its text into web-address runs and plain runs and turns each run into a
 * touchable span. setMultiActionText passes the text through parseText, which scans it with the
 * TextType patterns, and then through buildSpannable. buildSpannable colors URL runs with the
 * configured colors and gives them a handler that opens a browser. Plain runs forward their clicks
 * to the listener passed to setOnClickListener. initAttributes reads the URL colors and an
 * underline flag from XML attributes, and Defaults fills in anything absent.
 */
package cn.sylenix.campus.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.TouchSpanBuilder;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchMovementMethod;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * 可以显示一些超链接的TextView
 * 一些{@link TextType}
 * 主要支持一些预定义的文本形式
 * <ul>
 * <li>url</li>
 * </ul>
 */
public class ExTextView extends TextView {

    /**
     * 用户自定义的点击事件<br/>
     */
    private OnClickListener userClickListener;

    /**
     * Never null, because the setters replace null with the Defaults values.
     */
    private ColorStateList urlTextColors = Defaults.defaultUrlTextColors;
    private ColorStateList urlBgColors = Defaults.defaultTextBgColors;
    private boolean showUrlUnderLine = Defaults.defaultFlag;

    private OnSpanClickListener urlClickListener = new OnSpanClickListener() {
        @Override
        public void onSpanClick(View widget, TouchableSpan span) {
            if (widget instanceof TextView) {
                TextView touchedTextView = (TextView) widget;
                CharSequence text = span.getSpanText(touchedTextView);
                if (!TextUtils.isEmpty(text)) {
                    try {
                        String url = text.toString();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        widget.getContext().startActivity(browserIntent);
                    } catch (Exception e) {
                        Timber.e(e, "wtf");
                        ToastUtils.showShortToast("链接出问题啦");
                    }
                }
            }
        }
    };

    /**
     * Attached to plain runs; passes their clicks on to the listener given to setOnClickListener,
     * if there is one.
     */
    private OnSpanClickListener spanClickListener = new OnSpanClickListener() {
        @Override
        public void onSpanClick(View touchedView, TouchableSpan spanClicked) {
            if (userClickListener != null){
                userClickListener.onClick(touchedView);
            }
        }
    };

    public ExTextView(Context context) {
        super(context);
        initAttributes(context,null);
    }

    public ExTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ExTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    public OnSpanClickListener getOnURLClickListener() {
        return urlClickListener;
    }

    /**
     * This listener and the URL colors are read when buildSpannable runs, so changes only take
     * effect the next time text is set.
     */
    public void setOnURLClickListener(OnSpanClickListener onURLClickListener) {
        this.urlClickListener = onURLClickListener;
    }

    public ColorStateList getUrlTextColorList() {
        return urlTextColors;
    }

    public void setUrlTextColorList(ColorStateList urlTextColorList) {
        this.urlTextColors = urlTextColorList == null ? Defaults.defaultUrlTextColors : urlTextColorList;
    }

    public boolean isShowUrlUnderLine() {
        return showUrlUnderLine;
    }

    public void setShowUrlUnderLine(boolean showUrlUnderLine) {
        this.showUrlUnderLine = showUrlUnderLine;
    }

    public ColorStateList getUrlBgColorList() {
        return urlBgColors;
    }

    public void setUrlBgColorList(ColorStateList urlBgColorList) {
        this.urlBgColors = urlBgColorList == null ? Defaults.defaultTextBgColors : urlBgColorList;
    }

    /**
     * Reads attributes by position 0, 1 and 2 of the UserInfoView styleable, so the result depends
     * on that styleable's attribute order. A missing color comes back null, and the setter
     * substitutes the default; a missing flag reads as false.
     */
    protected void initAttributes(Context context, AttributeSet attrSet) {

        Resources.Theme theme = context.getTheme();

        TypedArray typedArray = theme.obtainStyledAttributes(
                attrSet,
                R.styleable.UserInfoView,
                0, 0);

        // The finally block recycles the TypedArray even if a read throws.
        try {
            setUrlTextColorList(typedArray.getColorStateList(0));
            setUrlBgColorList(typedArray.getColorStateList(1));
            setShowUrlUnderLine(typedArray.getBoolean(2, false));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // Installs the movement method that delivers touches to the spans.
        setMovementMethod(new TouchMovementMethod());
    }

    /**
     * 根据传入的文本，自动分离有特殊效果和普通文本的部分
     */
    public void setMultiActionText(@Nullable String text) {

        // Fix text
        text = text == null ? "" : text;

        // A null input has already become "", which parses to an empty list and sets empty text.
        List<TypedText> typedTextList = parseText(text);
        Spannable spannable = buildSpannable(typedTextList);
        // Set span
        setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * 构建对应的Spannable描述
     */
    protected Spannable buildSpannable(List<TypedText> typedTextList) {

        TouchSpanBuilder builder = new TouchSpanBuilder();

        for(TypedText typedText: typedTextList) {
            TextType type = typedText.getType();
            // URL runs get the configured colors and the URL listener. Every other type gets a
            // transparent background, the view's own text colors and spanClickListener, so plain
            // text is clickable too.
            switch(type){
                case URL:
                    builder.appendColorStates(
                            typedText.getText(),
                            getUrlBgColorList(),
                            getUrlTextColorList(),
                            getOnURLClickListener());
                    break;
                    default:
                        builder.appendColorStates(
                                typedText.getText(),
                                Defaults.defaultUrlBgColors,
                                getTextColors(),
                                spanClickListener);
            }
        }

        return builder.build();
    }

    /**
     * Walks the string one index at a time and matches the remainder against TextType. A plain
     * position just advances. A URL match first emits the plain text collected since lastIndex,
     * then jumps past the match. For example, 'see a.com now' gives 'see ', the URL 'a.com', then
     * ' now'. The loop only moves forward because every non-PLAIN pattern matches at least one
     * character.
     */
    @NonNull
    protected List<TypedText> parseText(String text) {
        // 解析结果
        List<TypedText> result = new ArrayList<>();

        // 此次匹配的起始位置（当此处不为普通文本时，前面的需要填充为普通文本)
        int lastIndex = 0;

        // 当前处理的位置
        int i = 0;
        while (i < text.length()) {

            // 尝试匹配一个s
            String s = text.substring(i);
            TypedText typedText = TextType.match(s);
            TextType textType = typedText.getType();

            if (TextType.PLAIN == textType) {
                // 普通文本，继续试下一个i
                i++;
            } else {
                // 先添加自己末尾到上次的普通文本
                String plainText = text.substring(lastIndex, i);
                if (0 < plainText.length()) {
                    result.add(new TypedText(plainText, TextType.PLAIN));
                    Timber.tag("DEBUG").d("普通文本: %s", plainText);
                }
                // 再添加现在的结果
                result.add(typedText);
                Timber.tag("DEBUG").d("URL: %s", typedText.getText());

                // 更新i，和lastIndex
                i += typedText.getText().length();
                lastIndex = i;
            }
        }
        // 最后把自己后面的给加上
        if (lastIndex < text.length()) {
            // Adds the plain text after the last URL, or the whole string when no URL was found.
            String plainText = text.substring(lastIndex);
            Timber.tag("DEBUG").d("普通文本: %s", plainText);
            result.add(new TypedText(plainText, TextType.PLAIN));
        }
        return result;
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        userClickListener = l;
    }

    /**
     * 匹配类型
     */
    public static enum TextType {
        /**
         * Needs a dot followed by 2–6 letters or dots, with an optional scheme and optional path
         * segments; 'a.com/x' matches, but 'localhost' does not.
         */
        URL("(https?://)?[\\da-z\\.-]+\\.[a-z\\.]{2,6}(/([a-zA-Z0-9\\.,;\\?'\\\\!\\+%\\$#=~_\\-]+)?)*"),
        /**
         * Matches anything, even an empty string, so it must stay last: match tries values() in
         * declaration order and the first hit wins.
         */
        PLAIN(".*");

        private final Pattern pattern;

        private TextType(String pattern) {
            // The leading ^ anchor means find() can only succeed at the start of the input.
            if (!pattern.startsWith("^")) {
                pattern = "^" + pattern;
            }
            this.pattern = Pattern.compile(pattern);
        }

        @NonNull
        public static TypedText match(@NonNull String s) {
            for (TextType type : values()) {
                Matcher matcher = type.pattern.matcher(s);
                if (matcher.find() && matcher.start() == 0) {
                    return new TypedText(matcher.group(), type);
                }
            }
            // Not reached while PLAIN exists, because PLAIN matches every string.
            throw new RuntimeException("不可能全部都不匹配");
        }
    }

    /**
     * 一些默认配置
     */
    public static interface Defaults {
        public static final boolean defaultFlag = false;
        /**
         * Built the first time Defaults is used, so App.getInstance() must already be set up by
         * then. The single empty state set matches every view state and gives one fixed color.
         */
        public static final ColorStateList defaultUrlTextColors =
                new ColorStateList(
                        new int[][]{
                                new int[]{}
                        },
                        new int[]{
                                App.getInstance().getResources().getColor(R.color.shit_blue)
                        });
        /**
         * Transparent; buildSpannable uses it as the background of plain runs.
         */
        public static final ColorStateList defaultUrlBgColors =
                new ColorStateList(
                        new int[][]{
                                new int[]{}
                        },
                        new int[]{
                                App.getInstance().getResources().getColor(android.R.color.transparent)
                        });
        /**
         * Default background for URL runs, taken from a color selector resource.
         */
        public static final ColorStateList defaultTextBgColors = App.getInstance().getResources().getColorStateList(R.color.selector_common_clickable_text_bg);
    }

    /**
     * Pairs a run's text (first) with its type (second).
     */
    public static class TypedText extends Pair<String, TextType> {

        public TypedText(String s, TextType textType) {
            super(s, textType);
        }

        public String getText() {
            return super.first;
        }

        public TextType getType() {
            return super.second;
        }
    }

}
