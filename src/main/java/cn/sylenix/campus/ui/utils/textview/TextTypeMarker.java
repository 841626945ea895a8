/*
 * Records which ranges of one string carry which TextType and click listener, then renders them as
 * a Spannable. The ranges form a chain behind a root sentinel and start as one segment over the
 * whole text. mark splits the segment holding each new range. toSpannable rewrites each segment's
 * text through its type and attaches one TouchableSpan per segment.
 */
package cn.sylenix.campus.ui.utils.textview;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;
import cn.sylenix.campus.ui.widget.span.TouchableSpan;

import timber.log.Timber;

/**
 * 正文中的特殊文本段标注
 */
public class TextTypeMarker {
    private String text;
    /**
     * Sentinel head: it never covers a range and only forwards shifts, so there is always a node
     * before the first real segment to relink when that segment is split.
     */
    private final TextSegment root = new TextSegment() {
        @Override
        public boolean covers(int start, int end) {
            return false;
        }

        @Override
        public void shift(final int shift) {
            if (null != next) {
                next.shift(shift);
            }
        }
    };

    public TextTypeMarker(@NonNull String text, @NonNull TextType type, OnSpanClickListener clickListener) {
        this.text = text;
        root.next = new TextSegment(0, text.length(), type);
        root.next.setListener(clickListener);
        root.next.setPrevious(root);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 在text里标记一段样式, 通过split方法使根区域插入一个节点
     *
     * @return 标记后的字符串下一个mStart值
     */
    public int mark(final int start, final int end, final TextType type, final OnSpanClickListener clickListener) {
        // Requires 0 <= start <= end <= text length; otherwise the substring for this log line
        // already throws.
        Timber.tag("DEBUG").d("标记 [%d, %d]: %s %s", start, end, type.getClass().getSimpleName(), text.substring(start, end));
        // A range that spans two segments has no single covering segment, so it throws.
        TextSegment textSection = findSegment(start, end);
        if (null == textSection) {
            throw new RuntimeException(String.format("需要标记的区域: [%d, %d] 没有父节点", start, end));
        }

        // Same type as the holding segment: no split, only the listener is replaced. This is what
        // happens to applyText's plain marks, since the text starts as one plain segment.
        if (type == textSection.getType()) {
            /* 直接合并两个区域的特效*/
            textSection.setListener(clickListener);
            return textSection.getEnd();
        }

        return textSection.split(start, end, type, clickListener);
    }

    protected String buildText() {
        TextSegment section = this.root.getNext();
        // Segments are rewritten in order, and each resizeEnd shifts later segments by the length
        // change, so their offsets index source. Afterwards they no longer index this.text, and
        // each segment keeps its pre-transform slice.
        StringBuilder source = new StringBuilder(this.text);
        while (null != section) {
            String currentText = source.substring(section.getStart(), section.getEnd());
            String transformed = section.transformText(currentText);
            int diff = transformed.length() - currentText.length();
            source.replace(section.getStart(), section.getEnd(), transformed);
            section.resizeEnd(section.getEnd() + diff);
            section.setText(currentText);
            section = section.getNext();
        }

        return source.toString();
    }

    /**
     * 按照标记的信息返回Spannable字符串
     *
     * @return Spannable
     */
    public Spannable toSpannable() {
        String spanText = this.buildText();
        Spannable result = new SpannableString(spanText);
        // Every segment, plain ones included, gets a span tagged with its original slice, which
        // the click dispatchers log.
        for (TextSegment section = this.root.getNext(); null != section; section = section.getNext()) {
            TouchableSpan.Param param = new TouchableSpan.Param(section.getBackgroundColor(), section.getTextColor(),
                    section.getTypeId(), section.getListener());
            TouchableSpan span = new TouchableSpan(App.getInstance(), param, section.getStart(), section.getEnd());
            span.setTag(section.getText());
            result.setSpan(span, section.getStart(), section.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * 查找覆盖给定区域的父区域
     *
     * @return 覆盖该区域的TextSegment, 没有则为null
     */
    protected TextSegment findSegment(final int start, final int end) {
        for (TextSegment rg = this.root.getNext(); null != rg; rg = rg.getNext()) {
            if (rg.covers(start, end)) {
                return rg;
            }
        }
        return null;
    }
}
