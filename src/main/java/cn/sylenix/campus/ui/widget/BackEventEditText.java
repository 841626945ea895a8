/*
 * EditText that offers the back key to a callback before the input method handles it. Returning
 * true from the callback consumes the key.
 */
package cn.sylenix.campus.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.concurrent.Callable;

public class BackEventEditText extends EditText {

    private Callable<Boolean> onBackPressed;

    public BackEventEditText(final Context context) {
        super(context);
    }

    public BackEventEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEventEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackEventEditText(final Context context,
                             final AttributeSet attrs,
                             final int defStyle,
                             final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public Callable<Boolean> getOnBackPressed() {
        return onBackPressed;
    }

    public void setOnBackPressed(final Callable<Boolean> onBackPressed) {
        this.onBackPressed = onBackPressed;
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // onKeyPreIme receives both the press and the release of back, so the callback runs for
        // each. If no callback is set or it throws, the exception is printed and the key falls
        // through to default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            try {
                if (onBackPressed.call()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
