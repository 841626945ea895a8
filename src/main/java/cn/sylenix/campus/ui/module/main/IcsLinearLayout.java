/*
 * Draws a divider drawable between the visible children of a LinearLayout. The constructor reads
 * the divider, display mode and padding from a style; measuring reserves room for a divider by
 * setting the child's leading margin to the divider's size, and onDraw paints the drawable into
 * that gap. Where a divider goes is decided in shouldDrawDividerAt, which allows one only between
 * children and only when the middle mode bit is set.
 */
package cn.sylenix.campus.ui.module.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 主要功能是在children间添加分割线.
 */
class IcsLinearLayout extends LinearLayout {
  /**
   * The order here fixes the indices read in the constructor: 0 divider, 1 showDividers, 2
   * dividerPadding.
   */
  private static final int[] ATTRS = new int[] {
          android.R.attr.divider,
          android.R.attr.showDividers,
          android.R.attr.dividerPadding
  };

  private static final int SHOW_DIVIDER_NONE = 0;
  private static final int SHOW_DIVIDER_BEGINNING = 1;
  private static final int SHOW_DIVIDER_MIDDLE = 2;

  private Drawable divider;
  private int dividerWidth;
  private int dividerHeight;
  private int showDividers;
  private int dividerPadding;

  public IcsLinearLayout(Context context, int defStyle) {
    super(context);

    // The attributes come only from the defStyle attribute, with no XML attribute set; the array
    // is recycled once read.
    final TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
    setDividerDrawable(a.getDrawable(0));
    dividerPadding = a.getDimensionPixelSize(2, 0);
    showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
    a.recycle();
  }

  @Override
  public void setDividerDrawable(Drawable divider) {
    // Setting the same drawable again returns early and skips a relayout.
    if (divider == this.divider) {
      return;
    }
    this.divider = divider;
    if (divider != null) {
      dividerWidth = divider.getIntrinsicWidth();
      dividerHeight = divider.getIntrinsicHeight();
    } else {
      dividerWidth = 0;
      dividerHeight = 0;
    }
    // Drawing is enabled only when a divider exists, so onDraw runs only when there is something
    // to paint.
    setWillNotDraw(divider == null);
    requestLayout();
  }

  @Override
  protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
      int parentHeightMeasureSpec, int heightUsed) {
    final int index = indexOfChild(child);
    final int orientation = getOrientation();
    final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

    // The margin is written into the child's own LayoutParams and stays there; for a vertical
    // layout with a 2 px divider, child 1 after a visible child 0 gets topMargin 2.
    if (shouldDrawDividerAt(index)) {
      if (orientation == VERTICAL) {
        params.topMargin = dividerHeight;
      } else {
        params.leftMargin = dividerWidth;
      }
    }

    final int count = getChildCount();
    if (index == count - 1) {
      if (shouldDrawDividerAt(count)) {
        if (orientation == VERTICAL) {
          params.bottomMargin = dividerHeight;
        } else {
          params.rightMargin = dividerWidth;
        }
      }
    }

    super.measureChildWithMargins(child,
        parentWidthMeasureSpec, widthUsed,
        parentHeightMeasureSpec, heightUsed);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (divider != null) {
      if (getOrientation() == VERTICAL) {
        drawVerticalDividers(canvas);
      } else {
        drawHorizontalDividers(canvas);
      }
    }
    super.onDraw(canvas);
  }

  private void drawVerticalDividers(Canvas canvas) {
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);

      if (child != null && child.getVisibility() != GONE) {
        if (shouldDrawDividerAt(i)) {
          final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
          // The divider fills the reserved gap, so it starts at the child's top minus that margin.
          final int top = child.getTop() - lp.topMargin;
          drawHorizontalDivider(canvas, top);
        }
      }
    }

    if (shouldDrawDividerAt(count)) {
      final View child = getChildAt(count - 1);
      final int bottom;
      if (child == null) {
        bottom = getHeight() - getPaddingBottom() - dividerHeight;
      } else {
        bottom = child.getBottom();
      }
      drawHorizontalDivider(canvas, bottom);
    }
  }

  private void drawHorizontalDividers(Canvas canvas) {
    final int count = getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);

      if (child != null && child.getVisibility() != GONE) {
        if (shouldDrawDividerAt(i)) {
          final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
          final int left = child.getLeft() - lp.leftMargin;
          drawVerticalDivider(canvas, left);
        }
      }
    }

    if (shouldDrawDividerAt(count)) {
      final View child = getChildAt(count - 1);
      final int left;
      if (child == null) {
        left = getWidth() - getPaddingRight() - dividerWidth;
      } else {
        left = child.getRight();
      }
      drawVerticalDivider(canvas, left);
    }
  }

  /**
   * The bounds span the width minus the padding and dividerPadding on both sides, and are
   * dividerHeight tall.
   */
  private void drawHorizontalDivider(Canvas canvas, int top) {
    divider.setBounds(getPaddingLeft() + dividerPadding, top,
        getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);
    divider.draw(canvas);
  }

  private void drawVerticalDivider(Canvas canvas, int left) {
    divider.setBounds(left, getPaddingTop() + dividerPadding,
        left + dividerWidth, getHeight() - getPaddingBottom() - dividerPadding);
    divider.draw(canvas);
  }

  /**
   * Index 0 and the index past the last child always return false; other indices need the middle
   * bit and at least one earlier child that is not GONE. With A GONE, B and C visible: index 1
   * gives false, index 2 gives true.
   */
  private boolean shouldDrawDividerAt(int index) {
    if (index == 0 || index == getChildCount()) {
      return false;
    }
    if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
      boolean hasVisibleViewBefore = false;
      for (int i = index - 1; i >= 0; i--) {
        if (getChildAt(i).getVisibility() != GONE) {
          hasVisibleViewBefore = true;
          break;
        }
      }
      return hasVisibleViewBefore;
    }
    return false;
  }
}
