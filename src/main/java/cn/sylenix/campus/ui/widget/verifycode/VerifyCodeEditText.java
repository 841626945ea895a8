/*
 * EditText for one cell of a verification code that reports two key situations instead of acting
 * on them: delete in an empty field, and any other key in a field that already has text.
 * onCreateInputConnection wraps the keyboard's connection in VCInputConnection. Its sendKeyEvent
 * spots these cases and forwards them to the single InputEventListener, so surrounding code can
 * move focus between cells.
 */
package cn.sylenix.campus.ui.widget.verifycode;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class VerifyCodeEditText extends EditText
{

    private InputEventListener deleteListener;

    public VerifyCodeEditText(Context context)
    {
        super(context);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs)
    {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Only key events sent through sendKeyEvent are checked; text an input method commits
        // directly, for example through commitText, passes the wrapper untouched.
        return new VCInputConnection(connection, true);
    }

    public void setDeleteListener(InputEventListener listener)
    {
        deleteListener = listener;
    }

    private void dispatchDeleteWhenEmpty(KeyEvent event)
    {
        if (deleteListener != null)
        {
            deleteListener.onDeleteWhenEmpty(this, event);
        }
    }

    private void dispatchKeyWhenFilled(KeyEvent event)
    {
        if (deleteListener != null)
        {
            deleteListener.onKeyWithText(this, event);
        }
    }

    private class VCInputConnection extends InputConnectionWrapper
    {
        public VCInputConnection(InputConnection target, boolean mutable)
        {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event)
        {
            // Only ACTION_DOWN is examined; key-up events always reach the wrapped connection.
            // Returning false drops the key, so delete on an empty field and a second character in
            // a filled field both leave the text as it was. For example, typing 7 into a cell
            // holding 3 keeps 3 and fires onKeyWithText.
            if (event.getAction() == KeyEvent.ACTION_DOWN) switch (event.getKeyCode())
            {
                case KeyEvent.KEYCODE_DEL:
                    if (getText().length() == 0)
                    {
                        dispatchDeleteWhenEmpty(event);
                        return false;
                    }
                    break;
                default:
                    if (getText().length() > 0)
                    {
                        dispatchKeyWhenFilled(event);
                        return false;
                    }
            }
            return super.sendKeyEvent(event);
        }
    }

    public interface InputEventListener
    {
        void onKeyWithText(VerifyCodeEditText et, KeyEvent event);

        void onDeleteWhenEmpty(VerifyCodeEditText et, KeyEvent event);
    }
}
