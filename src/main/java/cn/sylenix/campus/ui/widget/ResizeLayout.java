/*
 * A RelativeLayout that tracks soft keyboard changes by comparing the height its parent offers
 * with a stored full height. It still measures its children at that full height, so they do not
 * shrink. onMeasure records the offered height, and onLayout compares it with the previous one and
 * calls OnResizeListener. The full height is taken from the first layout and saved through
 * PhoneStatePref's row value, so later instances start from it.
 */
package cn.sylenix.campus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.sylenix.campus.App;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 监听键盘
 */
public class ResizeLayout extends RelativeLayout {

    private static final String TAG = "ResizeLayout";
    /**
     * Zero means unknown; the first onLayout fills it in and persists it.
     */
    protected int fullHeight = 0;

    private ArrayList<Integer> heightHistory = new ArrayList<>();

    private int previousHeight = 0;
    private int currentHeight = 0;

    private Context context;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // phoneStatePref is already set here, because field initializers run before the
        // constructor body.
        fullHeight = phoneStatePref.getRowValue();
    }

    @Override
    protected void onSizeChanged(int pixelW, int pixelH, int oldPixelW, int oldPixelH) {
        super.onSizeChanged(pixelW, pixelH, oldPixelW, oldPixelH);
        Timber.d("KEY SIZE CHANGED BEFORE " + oldPixelH + " AFTER " + pixelH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the height the parent offers; an UNSPECIFIED spec counts as 0.
        currentHeight = getExactSize(heightMeasureSpec);
        if (fullHeight != 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Children are measured at the full height with the parent's mode, so the content
            // keeps its size when the window shrinks.
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(fullHeight, mode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getExactSize(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;
            default:
                heightSize = 0;
        }
        return heightSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (fullHeight == 0) {
            // Uses the first measured height as the full height and saves it for later instances.
            fullHeight = getMeasuredHeight();
            phoneStatePref.setRowValue(fullHeight);
        }

        // The first layout only records a baseline and notifies nothing.
        if (previousHeight == 0) {
            previousHeight = currentHeight;
        } else {
            // For example, with a full height of 1800 and an offered height of 1100 after 1800,
            // onKeyboardShown receives 700; returning to 1800 calls onKeyboardHidden with 0; a
            // change from 1100 to 1000 calls onHeightChanged with 800.
            int diff = fullHeight - currentHeight;
            if (previousHeight != currentHeight) {
                if (previousHeight == fullHeight) {
                    if (resizeListener != null)
                        resizeListener.onKeyboardShown(diff);
                } else {
                    if (currentHeight == fullHeight) {
                        if (resizeListener != null)
                            resizeListener.onKeyboardHidden(diff);
                    } else {
                        if (resizeListener != null)
                            resizeListener.onHeightChanged(diff);
                    }
                }
            }
            previousHeight = currentHeight;
        }
    }

    /**
     * Obtained from the application component when each instance is created.
     */
    protected PhoneStatePref phoneStatePref = App.getApplicationComponent().getPhoneStatePref();


    private OnResizeListener resizeListener;

    public void setOnResizeListener(OnResizeListener listener) {
        resizeListener = listener;
    }

    public interface OnResizeListener {
        void onKeyboardShown(int heightDelta);

        void onKeyboardHidden(int heightDelta);

        void onHeightChanged(int heightDelta);


    }

}
