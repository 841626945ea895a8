/*
 * A GridView that, when its height is wrap_content, measures all its rows instead of scrolling,
 * and that reports short taps on empty space between or after items. dispatchTouchEvent watches
 * every event before passing it on unchanged. The code records a down that lands on no item, and a
 * matching up on no item within 400 ms fires OnNoItemClickListener.
 */
package cn.sylenix.campus.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 多行的GridView，高度为wrap_content时展开全部行，不再滚动
 */
public class MultiRowsGridView extends GridView {

    public MultiRowsGridView(Context context) {
        super(context);
    }

    public MultiRowsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiRowsGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits within a MeasureSpec's size bits; with AT_MOST the grid may
        // grow to hold every row, so the parent must handle scrolling.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean pendingNoItemClick;
    private long downTime;
    private OnNoItemClickListener noItemClickListener;

    public void setOnNoItemClickListener(OnNoItemClickListener noItemClickListener) {
        this.noItemClickListener = noItemClickListener;
    }

    public interface OnNoItemClickListener {
        void onNoItemClick();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // A press on empty space starts a pending tap and records when it began.
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                pendingNoItemClick = true;
                downTime = System.currentTimeMillis();
            }
        }

        if (pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (pendingNoItemClick) {
                    // The listener fires only for an up on empty space within 400 ms, e.g. a down
                    // at t and an up at t+300 fires, while an up at t+500 does not; listener
                    // exceptions are printed and swallowed.
                    if (System.currentTimeMillis() - downTime < 400 && noItemClickListener != null) {
                        try {
                            noItemClickListener.onNoItemClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Any up on empty space clears the pending tap, whether or not the listener fired.
                pendingNoItemClick = false;
                downTime = 0;
            }
        }

        // Every event still reaches GridView, so item clicks and scrolling work as usual.
        return super.dispatchTouchEvent(ev);
    }


}
