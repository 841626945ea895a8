/*
 * A RelativeLayout row showing a label beside a text field, configured from XML attributes. Every
 * constructor calls initView, which inflates the layout from getLayoutRes, looks up the children,
 * applies the styled attributes and then makes the field non-focusable, so it reads as static text
 * until setEditable(true) or a subclass turns focus on. Subclasses change the layout by overriding
 * getLayoutRes and extend setup by overriding initView and calling super first.
 */
package cn.sylenix.campus.ui.widget.labeledviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class LabeledTextView extends RelativeLayout{
    @Bind(R.id.label)
    protected TextView mLabelTv;
    @Bind(R.id.text)
    protected EditText mTextTv;
    @Bind(R.id.divider)
    protected View mDivider;
    public LabeledTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public LabeledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LabeledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }
    protected void initView(Context context, AttributeSet attrs){
        // getLayoutRes is called from the constructor, so an override must return a constant and
        // not rely on subclass fields, which are not yet assigned.
        inflate(context, getLayoutRes(), this);
        mLabelTv = (TextView) findViewById(R.id.label);
        mTextTv = (EditText) findViewById(R.id.text);
        mDivider = findViewById(R.id.divider);

        // Reads below use fixed indexes into R.styleable.LabeledTextView, so each index must match
        // the attribute it is treated as.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LabeledTextView, 0, 0);

        try{
            String label = typedArray.getString(0);
            String text = typedArray.getString(1);
            boolean showDivider = typedArray.getBoolean(2, true);
            String hint = typedArray.getString(3);
            // -1 stands for no maxLength attribute; setMaxLength ignores any value of zero or
            // less, so the field then keeps its default filters.
            int maxLength = typedArray.getInteger(4, -1);
            setLabel(label);
            setText(text);
            mTextTv.setHint(hint);
            setMaxLength(maxLength);
            ViewUtils.setVisible(showDivider, mDivider);
        } finally{
            typedArray.recycle();
        }

        // Runs after setText so the field is read-only by default; LabeledEditText turns focus
        // back on after this.
        mTextTv.setFocusable(false);

    }
    @LayoutRes
    protected int getLayoutRes(){
        return R.layout.view_labeled_text;
    }

    public void setMaxLength(int maxLength){
        if (maxLength > 0){
            // Replaces every filter the field had, not just an earlier length filter; for example
            // maxLength 20 leaves exactly one filter capping input at 20 characters.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            mTextTv.setFilters(filters);
        }
    }
    public void setEditable(boolean enable){
        if(enable){
            mTextTv.setFocusable(true);
            mTextTv.setFocusableInTouchMode(true);
        } else{
            mTextTv.setFocusable(false);
        }
    }
    public boolean getShowDivider(){
        // isShown also requires every ancestor to be visible and the view to be attached, so this
        // can be false while the divider itself is set visible.
        return mDivider.isShown();
    }
    public void setShowDivider(boolean show){
        ViewUtils.setVisible(show, mDivider);
    }

    public String getLabel(){
        return mLabelTv.getText().toString();
    }
    public void setLabel(String s){
        mLabelTv.setText(s);
    }

    public String getText(){
        return mTextTv.getText().toString();
    }
    public void setText(CharSequence text){
        if(TextUtils.isEmpty(text)) {
            mTextTv.setText(null);
        } else {
            mTextTv.setText(text);
        }
    }
    public void setTextHtml(String text){
        if (!TextUtils.isEmpty(text)){
            mTextTv.setText(Html.fromHtml(text));
        } else {
            mTextTv.setText(null);
        }
    }
    public void setOnTextClickListener(OnClickListener listener){
        ViewUtils.setOnClickAll(listener, mTextTv, this);
    }

    public EditText getTextTv(){
        return mTextTv;
    }
}
