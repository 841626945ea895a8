/*
 * A LinearLayoutManager that reports to registered listeners the part of each vertical scroll it
 * could not consume, and the first completely visible position whenever scrolling becomes idle.
 */
package cn.sylenix.campus.ui.common.swipelist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class AutoLoadListLayoutManager extends LinearLayoutManager {
    @NonNull
    private final ArrayList<OnOverScrollListener> listeners = new ArrayList<>();

    public AutoLoadListLayoutManager(Context context) {
        super(context);
    }

    public void addOnOverScrollListener(OnOverScrollListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeOnOverScrollListener(OnOverScrollListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: dy 30 with only 10 pixels consumed at the list end reports 20. A fully consumed
        // scroll reports 0, which is still dispatched.
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        // the part of the requested scroll that could not be consumed
        dispatchOverScroll(dy - scrolled);
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifyScrollIdle();
        }
    }

    /**
     * Public so callers can report the current position without waiting for a scroll-state change.
     */
    public void notifyScrollIdle() {
        synchronized (listeners) {
            for (OnOverScrollListener listener : listeners) {
                if (listener != null) listener.onScrollIdle(findFirstCompletelyVisibleItemPosition());
            }
        }
    }

    private void dispatchOverScroll(int offset) {
        synchronized (listeners) {
            for (OnOverScrollListener listener : listeners) {
                if (listener != null) listener.onOverScroll(offset);
            }
        }
    }

    public interface OnOverScrollListener {
        void onOverScroll(int offset);

        void onScrollIdle(int position);
    }
}
