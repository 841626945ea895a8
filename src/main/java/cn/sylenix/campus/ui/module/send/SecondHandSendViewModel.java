/*
 * View model for the second-hand post form. It extends the plain send form with a sell/want
 * switch, two price fields and their labels. On init it shows the price section, sets the title
 * and hint, and starts in selling mode. Render swaps the label pair according to the mode flag,
 * which the controller updates from the switch.
 */
package cn.sylenix.campus.ui.module.send;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.JsonIgnore;

import com.kyleduo.switchbutton.SwitchButton;

public class SecondHandSendViewModel extends SendViewModel implements Entity {

    @JsonIgnore
    @Bind(R.id.sell_switch)
    public SwitchButton vSellSwitch;

    @JsonIgnore
    @Bind(R.id.price_max)
    public EditText vMaxOrOriginalPrice;

    @JsonIgnore
    @Bind(R.id.price_min)
    public EditText vMinOrCurrentPrice;

    @JsonIgnore
    @Bind(R.id.label_max)
    public TextView vMaxOrOriginalLabel;

    @JsonIgnore
    @Bind(R.id.label_min)
    public TextView vMinOrCurrentLabel;

    @JsonIgnore
    @Bind(R.id.second_hand_wrapper)
    public View vWrapper;

    @Override
    protected void onInit() {
        super.onInit();

        // The price section is made visible here, so the shared layout shows it only for
        // second-hand posts.
        ViewUtils.showViews(vWrapper);
        mTitle = "发二手帖";
        mTopbarViewBundle.setTitle(mTitle).apply();
        postEditText.setHint("说说想出或求的东西~说不定愿望会成真哦！（描述必填）");
        // Selling is the default, and the flag and the switch are set together so they agree
        // before any user input.
        mIsChecked = true;
        vSellSwitch.setChecked(true);
    }

    @Override
    public SendViewModel render() {
        super.render();

        // Selling shows "original price" and "price"; wanting shows "highest" and "lowest". The
        // two EditTexts stay the same in both modes.
        if (mIsChecked) {
            ViewUtils.setTextSafe(vMaxOrOriginalLabel, "原价");
            ViewUtils.setTextSafe(vMinOrCurrentLabel, "价格");
        } else {
            ViewUtils.setTextSafe(vMaxOrOriginalLabel, "最高");
            ViewUtils.setTextSafe(vMinOrCurrentLabel, "最低");
        }

        return this;
    }

    @Override
    protected void setHeightForScrollViewAndOthers(int maxEditTextHeight, int minEditTextHeight) {
        // The scroll area shrinks by the second-hand bar's height, e.g. 900 px available minus a
        // 200 px bar leaves 700 px.
        int dynamicHeight = ViewUtils.getDimensionPixelSize2(R.dimen.activity_send_second_hand_bar);
        int h = maxEditTextHeight - dynamicHeight;
        ViewUtils.setHeight(scrollWrapper, h);
        postEditText.setMinHeight(minEditTextHeight);
    }

    /**
     * True means selling. It is read through isSelling(), and setIsChecked is called from the
     * switch listener.
     */
    private boolean mIsChecked = true;

    public void setIsChecked(boolean isChecked) {
        mIsChecked = isChecked;
    }

    public boolean isSelling() {
        return mIsChecked;
    }
}
