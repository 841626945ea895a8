/*
 * Row of verification code cells that takes over touch and focus handling for its
 * VerifyCodeEditText children. Every touch it intercepts sends focus and the keyboard to a chosen
 * cell instead of the touched one. findEmptyEditText and focusEmptyInput locate the first empty
 * cell in child order. hideKeyboardFromFocused closes the keyboard for whichever direct child
 * holds focus.
 */
package cn.sylenix.campus.ui.widget.verifycode;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.sylenix.campus.ui.module.send.KeyBoardManager;

public class VerifyCodeLayout extends LinearLayout
{
    public VerifyCodeLayout(Context context)
    {
        super(context);
    }

    public VerifyCodeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VerifyCodeLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerifyCodeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Scans from the last child backward and focuses the last cell that has text. For example,
        // cells holding 4, 2, empty, empty focus the second cell. If no cell has text, lastChild
        // ends as the lowest-index cell, which then gets focus. Always returning true keeps the
        // children from handling the touch themselves.
        VerifyCodeEditText lastChild = null;
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            View child = getChildAt(i);
            if (child instanceof VerifyCodeEditText)
            {
                lastChild = (VerifyCodeEditText) child;
                if (lastChild.getText().length() > 0)
                {
                    lastChild.requestFocusFromTouch();
                    lastChild.requestFocus();
                    KeyBoardManager.showKeyboard(getContext(), lastChild);
                    return true;
                }
            }
        }
        if (lastChild != null)
        {
            lastChild.requestFocusFromTouch();
            lastChild.requestFocus();
            KeyBoardManager.showKeyboard(getContext(), lastChild);
        }
        return true;
    }

    @Nullable
    public VerifyCodeEditText findEmptyEditText()
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            if (child instanceof VerifyCodeEditText)
            {
                VerifyCodeEditText et = (VerifyCodeEditText) child;
                if (et.getText().length() == 0)
                {
                    return et;
                }
            }
        }
        return null;
    }

    public void focusEmptyInput()
    {
        VerifyCodeEditText fieldShouldInput = null;

        // Each cell becomes the candidate in turn, and the loop stops at the first focusable empty
        // one. If there is none, the last cell stays chosen; for example, when every cell is
        // filled, the final cell gets focus.
        for (int i = 0; i < getChildCount(); i++)
        {
            View view = getChildAt(i);
            if (view instanceof VerifyCodeEditText)
            {
                VerifyCodeEditText vce = (VerifyCodeEditText) view;
                fieldShouldInput = vce;
                if (!vce.isFocusable() || vce.getText().length() > 0) continue;
                else break;
            }
        }

        if (fieldShouldInput != null)
        {
            fieldShouldInput.requestFocusFromTouch();
            fieldShouldInput.requestFocus();
            KeyBoardManager.showKeyboard(getContext(), fieldShouldInput);
        }
    }

    public void hideKeyboardFromFocused()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View v = getChildAt(i);
            // Only direct children are checked; when none has focus, no keyboard is hidden.
            if (v.isFocused())
            {
                KeyBoardManager.hideKeyboard(getContext(), v);
                break;
            }
        }
    }
}
