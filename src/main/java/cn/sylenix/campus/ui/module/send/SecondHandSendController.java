/*
 * Send controller for second-hand posts. It adds price entry rules, a sell/want switch and price
 * checks on top of the general send flow. Two watchers keep each price field at no more than
 * MAX_PRICE and at most two decimal places. canSend adds required-price and ordering checks after
 * the base checks pass. The parsed prices, with unparsable text read as 0, go into both the
 * background SendTask and the locally built Feed.
 */
package cn.sylenix.campus.ui.module.send;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.utils.ToastUtils;

import timber.log.Timber;

public class SecondHandSendController extends SendController<SecondHandSendViewModel> {


    /**
     * Upper bound on any typed price; a larger value empties the field.
     */
    public static final double MAX_PRICE = 99999.99;

    /**
     * 限制输入的数里小数位不超过小数点后两位,并且数值不超过MAX_PRICE
     */
    public static class NumberLimitTextWatcher implements TextWatcher {
        private EditText mEditText;

        public NumberLimitTextWatcher(EditText editText) {
            mEditText = editText;
        }

        /**
         * Set in beforeTextChanged but not read by afterTextChanged.
         */
        CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty text counts as 0. Text that does not parse, such as ".", throws and ends
                // in the catch, leaving the text as typed.
                double maxV = s.length() == 0?0.0:Double.parseDouble(s.toString());
                if (Double.compare(maxV,MAX_PRICE) > 0){
                    // For example, typing "100000" parses above 99999.99, so the whole field is
                    // cleared and a toast shows the limit.
                    s.delete(0, s.length());
                    ToastUtils.showShortToast("价格最高" + MAX_PRICE);
                    return;
                }
                // dotPosi becomes the index of the last character allowed after a dot. For
                // "12.345", the dot at index 2 gives 4; at index 5 the check 5 > 4 cuts the text
                // to "12.34". Editing the Editable here re-runs this watcher, which then finds the
                // shortened text valid.
                int dotPosi = Integer.MAX_VALUE;
                for (int i = 0; i < s.length(); i++) {
                    if ('.' == s.charAt(i)) {
                        dotPosi = i + 2;
                    }
                    if (i > dotPosi) {
                        s.delete(i, s.length());
                        return;
                    }
                }
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // Each price field gets its own watcher instance.
        viewModel.vMaxOrOriginalPrice.addTextChangedListener(new NumberLimitTextWatcher(viewModel.vMaxOrOriginalPrice));
        viewModel.vMinOrCurrentPrice.addTextChangedListener(new NumberLimitTextWatcher(viewModel.vMinOrCurrentPrice));


        viewModel.vSellSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is copied into the view model before render, because render
                // picks the field labels from it.
                viewModel.setIsChecked(isChecked);
                viewModel.render();
            }
        });

    }

    @Override
    protected boolean canSend() {


        if (!super.canSend()) {
            return false;
        }

        // Checked only after the base checks pass; both prices must be non-empty in either mode.
        if (TextUtils.isEmpty(viewModel.vMaxOrOriginalPrice.getText()) || TextUtils.isEmpty(viewModel.vMinOrCurrentPrice.getText())) {
            ToastUtils.showShortToast("所有价格都需要填写哦~");
            return false;
        }

        // Only when not selling is max compared with min, e.g. 50 over 80 is rejected. When
        // selling, an original price below the current one is allowed.
        if (!viewModel.isSelling() && parsePrice(viewModel.vMaxOrOriginalPrice) < parsePrice(viewModel.vMinOrCurrentPrice)) {
            ToastUtils.showShortToast("最高价居然低于最低价！");
            return false;
        }
        return true;
    }

    @Override
    protected void submitSendTask() {
        // Prices go to SendTask in min-then-max order. An unparsable field is sent as 0.
        SendTask task = new SendTask(viewModel.content, viewModel.chosedImagePathList, viewModel.getCategory(), viewModel.isAnonymous(),
                viewModel.isSelling(), parsePrice(viewModel.vMinOrCurrentPrice), parsePrice(viewModel.vMaxOrOriginalPrice));
        App.getApplicationComponent().getAsyncExecutor().execute(task);
    }

    /**
     * Any parse failure, including empty or malformed text, yields 0 rather than an exception.
     */
    private double parsePrice(EditText editText) {
        try {
            return Double.parseDouble(editText.getText().toString());
        } catch (Throwable err) {
            // ignore
            return 0;
        }
    }

    @Override
    public Feed buildLocalFeed() {
        Feed feed = super.buildLocalFeed();
        // The first argument is 0 when selling and 1 otherwise. Prices are narrowed to float here,
        // while SendTask gets the double values.
        feed.setSecondHand(new Feed.SecondHand(viewModel.isSelling() ? 0 : 1,
                (float) parsePrice(viewModel.vMinOrCurrentPrice),
                (float) parsePrice(viewModel.vMaxOrOriginalPrice)));

        return feed;
    }

}
