/*
 * A labeled text row built from a layout with an arrow image and a second divider, showing the
 * second divider line and hiding the first.
 */
package cn.sylenix.campus.ui.widget.labeledviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.sylenix.campus.R;

public class LabeledAndArrowTextView extends LabeledTextView{
    public LabeledAndArrowTextView(Context context) {
        super(context);
    }

    public LabeledAndArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabeledAndArrowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Bind(R.id.arrow)
    protected ImageView arrowIv;
    @Bind(R.id.divider)
    protected View divider1;
    @Bind(R.id.divider2)
    protected View divider2;



    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // R.id.divider is the same view the parent stores in mDivider, so hiding it here overrides
        // the showDivider attribute applied in super.initView; super must run first so the layout
        // is already inflated.
        divider1 = findViewById(R.id.divider);
        divider2 = findViewById(R.id.divider2);
        divider1.setVisibility(GONE);
        divider2.setVisibility(VISIBLE);
    }
    @Override
    protected int getLayoutRes(){
        return R.layout.view_labeled_text_arrow;
    }

}
