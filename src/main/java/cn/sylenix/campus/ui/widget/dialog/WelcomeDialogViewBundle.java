/*
 * Holds the title, body and button text of a welcome dialog and pushes them into the dialog's
 * views when render is called. Chained setters store each string together with whether it is plain
 * text or HTML, and render copies title, then body, then button label into the bound TextViews.
 * The setters only store values, so nothing changes on screen until render runs.
 */
package cn.sylenix.campus.ui.widget.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.dialog_welcome)
public class WelcomeDialogViewBundle extends ViewBundle {
    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.text_tv)
    TextView mTextTv;
    @Bind(R.id.btn)
    TextView mBtn;
    String title;
    String text;
    String buttonText;
    /**
     * Decided by the last title setter called: setTitle clears it and setTitleHtml sets it, so a
     * later call overrides how an earlier string would be shown.
     */
    boolean titleHtml;
    boolean textHtml;

    @Override
    public ViewModel render() {
        renderTitle();
        renderText();
        renderButton();
        return this;
    }
    private void renderTitle(){
        if(titleHtml){
            mTitleTv.setText(Html.fromHtml(this.title));
        } else{
            mTitleTv.setText(this.title);
        }
    }
    private void renderText(){
        if(textHtml){
            mTextTv.setText(Html.fromHtml(this.text));
        } else{
            mTextTv.setText(this.text);
        }
    }
    private void renderButton(){
        // A null or empty button text leaves whatever label the layout already gives the button.
        if(!TextUtils.isEmpty(buttonText)){
            mBtn.setText(buttonText);
        }
    }

    public WelcomeDialogViewBundle setTitle(String title) {
        this.title = title;
        titleHtml = false;
        return this;
    }
    public WelcomeDialogViewBundle setTitleHtml(String title){
        this.title = title;
        titleHtml = true;
        return this;
    }

    public WelcomeDialogViewBundle setText(String text) {
        this.text = text;
        textHtml = false;
        return this;
    }

    public WelcomeDialogViewBundle setTextHtml(String text) {
        this.text = text;
        textHtml = true;
        return this;
    }

    public WelcomeDialogViewBundle setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }
}
