/*
 * Node in a doubly linked chain of half-open ranges [start, end) over one string, each carrying a
 * TextType and a click listener. split carves a new typed range out of a node and relinks the
 * pieces in place. shift and resizeEnd move every later node, so the ranges stay contiguous when a
 * node's length changes. Colors and text rewriting are delegated to the node's type.
 */
package cn.sylenix.campus.ui.utils.textview;

import android.content.res.ColorStateList;

import cn.sylenix.campus.ui.widget.span.OnSpanClickListener;

import timber.log.Timber;

/**
 * 被用户点击的文本区域
 */
public class TextSegment implements TextRepresenter {
    /**
     * Original slice of this range, filled in by TextTypeMarker.buildText.
     */
    protected String text;
    protected int start;
    protected int end;
    protected TextSegment next;
    protected TextSegment previous;
    protected TextType type;
    protected OnSpanClickListener listener;

    public OnSpanClickListener getListener() {
        return listener;
    }

    public void setListener(OnSpanClickListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "TextSegment{" +
                "mStart=" + start +
                ", mEnd=" + end +
                ", mNext=" + next +
                ", mTextType=" + type +
                '}';
    }

    public TextSegment getPrevious() {
        return previous;
    }

    public void setPrevious(TextSegment previous) {
        this.previous = previous;
    }

    public TextSegment getNext() {
        return next;
    }

    public void setNext(TextSegment next) {
        this.next = next;
    }

    public TextType getType() {
        return type;
    }

    public void setType(TextType type) {
        this.type = type;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    protected void setEnd(int end) {
        this.end = end;
    }

    public TextSegment(int start, int end, TextType type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }

    /**
     * Used for the marker's root sentinel, which has no range or type.
     */
    TextSegment() {
    }

    /**
     * Moves this range and, recursively, every following one by the same amount.
     */
    public void shift(final int shift) {
        start += shift;
        end += shift;
        if (null != next) {
            next.shift(shift);
        }
    }

    /**
     * Keeps successors adjacent. A node [4,13) resized to end 9 gives shift -4, so the next node
     * [13,17) becomes [9,13).
     */
    public void resizeEnd(final int newEnd) {
        int shift = newEnd - this.end;
        this.end = newEnd;
        if (null != getNext() && 0 != shift) {
            getNext().shift(shift);
        }
    }

    public boolean covers(final int start, final int end) {
        // Inclusive on both sides, so a node covers any range inside its bounds or exactly on
        // them.
        return this.start <= start && this.end >= end;
    }

    /**
     * 在this中插入一个区域
     *
     * @param start    区域开始点
     * @param end      区域结束点
     * @param type     区域类型
     * @param listener 点击事件
     * @return 分割后相关区域的终点
     */
    public int split(final int start, final int end, final TextType type, final OnSpanClickListener listener) {
        Timber.tag("DEBUG").d("分割区块, 当前:[%d, %d], 分割参数: [%d, %d]", getStart(), getEnd(), start, end);
        // The new range must lie inside this node; otherwise split throws.
        if (start < this.start || end > this.end) {
            throw new RuntimeException("分区错误");
        }

        // Exact fit: no new node is made, and only the type and listener change.
        if (start == this.start && end == this.end) {
            Timber.tag("DEBUG").d("不用分割, 只更新类型");
            setListener(listener);
            setType(type);
            return this.end;

        }

        TextSegment rg;
        // Left edges meet: this node becomes [start, end) with the new type. A new node after it
        // keeps the old type and listener for [end, old end). Returns end.
        if (start == this.start) {
            Timber.tag("DEBUG").d("左边界重叠, 按照右边界分割");

            rg = new TextSegment(end, this.getEnd(), this.getType());
            rg.setNext(this.getNext());
            if (null != getNext()) {
                getNext().setPrevious(rg);
            }
            this.setNext(rg);
            rg.setPrevious(this);

            rg.setListener(this.getListener());
            this.setEnd(end);
            this.setType(type);
            this.setListener(listener);
            return this.getEnd();
        } else if (end == this.end) {
            Timber.tag("DEBUG").d("右边界重叠, 按照左边界分割");
            rg = new TextSegment(this.getStart(), start, this.getType());
            rg.setPrevious(this.getPrevious());
            if (null != getPrevious()) {
                getPrevious().setNext(rg);
            }
            this.setPrevious(rg);
            rg.setNext(this);

            rg.setListener(this.getListener());
            this.setStart(start);
            this.setType(type);
            this.setListener(listener);
            return rg.getEnd();
        } else {
            Timber.tag("DEBUG").d("新的区域在父区域中间");
            TextSegment ri = new TextSegment(start, end, type);
            ri.setListener(listener);
            TextSegment rg2 = new TextSegment(end, this.getEnd(), this.getType());
            rg2.setListener(this.getListener());

            this.setEnd(start);
            rg2.setNext(this.getNext());
            if (null != getNext()) {
                getNext().setPrevious(rg2);
            }
            rg2.setPrevious(ri);

            ri.setNext(rg2);
            ri.setPrevious(this);

            this.setNext(ri);
            return end;
        }
    }

    @Override
    public String transformText(final String rawText) {
        return this.getType().transformText(rawText);
    }

    @Override
    public ColorStateList getTextColor() {
        return this.getType().getTextColor();
    }

    @Override
    public ColorStateList getBackgroundColor() {
        return this.getType().getBackgroundColor();
    }

    @Override
    public int getTypeId() {
        return -1;
    }
}
