/*
 * Drives the phone-verification login screen. It keeps the phone field formatted as groups of 3, 4
 * and 4 digits, colours the underlines of the phone and code fields by focus, and switches between
 * the get-code label and a countdown label. onInit attaches the text and focus listeners and sets
 * the top bar title. render then reapplies the three update methods from the state fields
 * canGetCode, countdownSeconds and pendingPhone. A number placed in pendingPhone is copied into
 * the field on the next updatePhoneView and then cleared, so it is applied once.
 */
package cn.sylenix.campus.ui.module.verify;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;

@Xml(R.layout.activity_verify)
public class VerifyViewBundle extends ViewBundle {

    /**
     * With countdownSeconds at 42 this gives 重新获取(42s).
     */
    public static final String countdownFormat = "重新获取(%ds)";
    /**
     * Matches empty text, or one to three digits, optionally followed by a space and one to four
     * digits, optionally followed by another space and one to four digits; "138 0013 8000"
     * matches, "13800138000" does not.
     */
    public static final String phoneNumberPattern = "^(\\d{1,3}( \\d{1,4}( \\d{1,4})?)?)?$";
    @Bind(R.id.verify_phone_num_et)
    EditText phoneNoEt;
    @Bind(R.id.verify_phone_num_underline_view)
    View phoneNoUnderline;
    @Bind(R.id.verify_code_et)
    EditText codeEt;
    @Bind(R.id.verify_code_del_iv)
    View delView;
    @Bind(R.id.verify_get_code_tv)
    TextView getCodeTv;
    @Bind(R.id.verify_code_wait_tv)
    TextView waitTv;
    @Bind(R.id.verify_code_underline_view)
    View codeUnderlineView;
    @Bind(R.id.verify_checkbox_wrapper)
    View checkboxWrapper;
    @Bind(R.id.verify_checkbox)
    CheckBox protocolCheckbox;
    @Bind(R.id.verify_protocol_checkbox_right_tv)
    TextView checkboxRightTv;
    @Bind(R.id.verify_protocol_tv)
    TextView contactProtocolTv;
    /**
     * Number waiting to be shown in the phone field; updatePhoneView copies it only when it
     * contains at least one digit.
     */
    protected String pendingPhone;

    public String getPendingPhone() {
        return pendingPhone;
    }

    public void setPendingPhone(String pendingPhone) {
        this.pendingPhone = pendingPhone;
    }

    /**
     * When false, updateGetCodeView hides the get-code label and shows countdownSeconds in the
     * wait label instead.
     */
    boolean canGetCode = true;
    int countdownSeconds = 0;
    boolean protocolAgreed = true;

    /**
     * Returns this bundle as its own ViewModel after refreshing the phone, get-code and code
     * sections in turn.
     */
    @Override
    public ViewModel render() {
        updatePhoneView();
        updateGetCodeView();
        updateCodeView();
        return this;
    }

    @Override
    protected void onInit() {
        super.onInit();
        phoneNoEt.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformats only text that fails the pattern. The setText below fires this
                // listener again, but the rebuilt text matches, so the second call stops there.
                String currentText = s.toString();
                if (!currentText.matches(phoneNumberPattern)) {
                    String userText = currentText.replaceAll("[^\\d]", "");
                    // The pattern holds at most 3 + 4 + 4 digits, so extra digits are dropped.
                    if (userText.length() > 11) {
                        userText = userText.substring(0, 11);
                    }
                    StringBuilder builder = new StringBuilder(userText);
                    // Inserts at 7 before 3 because a space at 3 would shift the later digits;
                    // "1380013800" becomes "1380013 800" and then "138 0013 800".
                    if (builder.length() > 7) {
                        builder.insert(7, " ");
                    }
                    if (builder.length() > 3) {
                        builder.insert(3, " ");
                    }
                    String ret = builder.toString();
                    phoneNoEt.setText(ret);
                    // Replacing the text would otherwise move the cursor, so it is put back at the
                    // end of the new text.
                    phoneNoEt.setSelection(ret.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        GeneralTopbarViewBundle topbarViewBundle = (GeneralTopbarViewBundle) Pan.with(getActivity(), GeneralTopbarViewBundle.class)
                .build();

        topbarViewBundle.setTitle("手机验证登录")
                .setTitleColor(R.color.shit_black)
                .apply();
        // Focus changes only recolour the underline; updatePhoneView also applies any waiting
        // pendingPhone.
        phoneNoEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                updatePhoneView();
            }
        });
        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                updateCodeView();
            }
        });
    }

    /**
     * 更新手机号码输入部分的界面
     * <ul>
     *     <li>底部的颜色</li>
     *     <li>手机号码(如果有)</li>
     * </ul>
     */
    void updatePhoneView() {
        // nullToEmpty treats a null pendingPhone as empty, and text without any digit is ignored.
        // Clearing pendingPhone after the copy stops later calls, such as each focus change, from
        // overwriting what the user typed.
        if (!TextUtils.isEmpty(StringUtil.nullToEmpty(getPendingPhone())
                .replaceAll("[^\\d]", ""))) {
            phoneNoEt.setText(getPendingPhone());
            setPendingPhone("");
        }
        if (phoneNoEt.isFocused()) {
            phoneNoUnderline.setBackgroundResource(R.color.shit_light_blue);
        } else {
            phoneNoUnderline.setBackgroundResource(R.color.line_light_blue);
        }
    }

    /**
     * 更新验证码输入部分的界面
     * <ul>
     *     <li>删除按钮</li>
     *     <li>底部颜色</li>
     *     <li>字体大小</li>
     * </ul>
     */
    void updateCodeView() {
        if (codeEt.isFocused()) {
            codeUnderlineView.setBackgroundResource(R.color.shit_light_blue);
        } else {
            codeUnderlineView.setBackgroundResource(R.color.line_light_blue);
        }
        // An empty code field gets 13sp text and no delete button; any content switches to 14sp
        // and shows the button.
        if (codeEt.getText().toString().isEmpty()) {
            codeEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            ViewUtils.hideViews(delView);
        } else {
            codeEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ViewUtils.showViews(delView);
        }
    }

    /**
     * 更新验证码获取相关部分的界面
     */
    void updateGetCodeView() {
        if (canGetCode) {
            ViewUtils.showViews(getCodeTv);
            ViewUtils.hideViews(waitTv);
        } else {
            ViewUtils.hideViews(getCodeTv);
            ViewUtils.showViews(waitTv);
            // A negative countdown is shown as 0, so the label never reads a negative number.
            ViewUtils.setTextSafe(waitTv,
                    String.format(countdownFormat, (countdownSeconds >= 0 ? countdownSeconds : 0)));
        }
    }


}
