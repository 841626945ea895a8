/*
 * A LabeledTextView whose text field can be typed into, with helpers to watch text changes,
 * request focus and enable or disable the field.
 */
package cn.sylenix.campus.ui.widget.labeledviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class LabeledEditText extends LabeledTextView {
    public LabeledEditText(Context context) {
        super(context);
    }

    public LabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LabeledEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // The parent's initView ends by making the field non-focusable, so focus has to be turned
        // back on after super.initView returns.
        mTextTv.setFocusable(true);
        mTextTv.setFocusableInTouchMode(true);

    }

    public void addTextWatcher(TextWatcher watcher){
        mTextTv.addTextChangedListener(watcher);
    }
    public void removeTextWatcher(TextWatcher watcher){
        mTextTv.removeTextChangedListener(watcher);
    }

    public void focusText(){
        mTextTv.requestFocus();
        mTextTv.requestFocusFromTouch();
    }



    @Override
    public void setEnabled(boolean enabled){
        mTextTv.setEnabled(enabled);
    }
}
