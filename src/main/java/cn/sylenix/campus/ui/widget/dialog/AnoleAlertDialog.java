package cn.sylenix.campus.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * Alert built in a chain: either a message with buttons (treehole_dialog_two, no title, a button
 * shown only once it is set) or a view given by the caller.
 */
public class AnoleAlertDialog extends AnoleDialog {

    public interface OnAnoleBtnClickListener {
        void onClick(Dialog dialog);
    }

    private TextView vMessage;
    private Button vPositiveBtn;
    private Button vNegativeBtn;

    protected AnoleAlertDialog(Activity activity) {
        super(activity);
    }

    public static AnoleAlertDialog create(@NonNull Activity activity, DialogType type) {
        AnoleAlertDialog dialog = new AnoleAlertDialog(activity);
        if (type == DialogType.TEXT) {
            View content = LayoutInflater.from(activity).inflate(R.layout.treehole_dialog_two, null);
            dialog.setContentView(content);
            dialog.vMessage = (TextView) content.findViewById(R.id.message);
            dialog.vPositiveBtn = (Button) content.findViewById(R.id.treehole_new_alias_confirm_btn);
            dialog.vNegativeBtn = (Button) content.findViewById(R.id.treehole_new_alias_cancel_btn);
            ViewUtils.hideViews(content.findViewById(R.id.title), dialog.vPositiveBtn, dialog.vNegativeBtn);
        }
        return dialog;
    }

    /**
     * The view is the whole content; its own buttons are reached through {@link #findView(int)}.
     */
    public static AnoleAlertDialog create(@NonNull Activity activity, @NonNull View content) {
        AnoleAlertDialog dialog = new AnoleAlertDialog(activity);
        dialog.setContentView(content);
        return dialog;
    }

    /**
     * Whether the back key and a touch outside close the dialog.
     */
    public AnoleAlertDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AnoleAlertDialog setMessage(CharSequence message) {
        vMessage.setText(message);
        return this;
    }

    public AnoleAlertDialog setPositiveButton(CharSequence text, OnAnoleBtnClickListener listener) {
        bindButton(vPositiveBtn, text, listener);
        return this;
    }

    public AnoleAlertDialog setNegativeButton(CharSequence text, OnAnoleBtnClickListener listener) {
        bindButton(vNegativeBtn, text, listener);
        return this;
    }

    /**
     * The listener decides whether the dialog closes; it gets the dialog to dismiss it.
     */
    private void bindButton(Button button, CharSequence text, final OnAnoleBtnClickListener listener) {
        button.setText(text);
        ViewUtils.showViews(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(AnoleAlertDialog.this);
            }
        });
    }
}
