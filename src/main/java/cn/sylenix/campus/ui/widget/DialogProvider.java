/*
 * Static helpers that build dialogs from fixed layouts: a notice with one confirm button, a
 * confirm-and-cancel dialog, and two loading dialogs. The two-button overloads funnel into
 * showDialogWithButtons and the one-button overload into showDialogWithButtonText. They pass null
 * wherever the caller keeps the layout's default button text. Button clicks run the caller's
 * action and then dismiss the dialog. Each helper catches and prints any exception from show, so
 * the caller returns normally even when the dialog fails to appear.
 */
package cn.sylenix.campus.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sylenix.campus.R;

/**
 * 供各个Activity显示弹窗，弹窗有两种，第一种只有确定按钮，第二种有确定和取消按钮。
 * 弹窗风格一致，方便布局改变，不用到处修改
 *
 */
@Deprecated
public class DialogProvider {

    /**
     * Uses the layout's default texts for both buttons; cancelable only controls whether touching
     * outside closes the dialog.
     */
    @SuppressLint("InflateParams") public static void showDialogWithCancel(final Context context,
                                                                           final String title,
                                                                           final String message,
                                                                           final Runnable confirmAction,
                                                                           final Runnable cancelAction,
                                                                           final boolean cancelable) {
        showDialogWithCancelText(context, title, message, confirmAction, cancelAction, null, cancelable);
    }

    /**
     * A null cancelBtnText keeps the layout's default cancel text.
     */
    @SuppressLint("InflateParams") public static void showDialogWithCancelText(final Context context,
                                                                               final String title,
                                                                               final String message,
                                                                               final Runnable confirmAction,
                                                                               final Runnable cancelAction,
                                                                               final String cancelBtnText,
                                                                               final boolean cancelable) {
        showDialogWithButtons(context, title, message, confirmAction, cancelAction, null, cancelBtnText, cancelable);
    }

    /**
     * Both actions must be non-null, since each is run directly on click. Title and message are
     * set even when null.
     */
    @SuppressLint("InflateParams") public static void showDialogWithButtons(final Context context,
                                                                            final String title,
                                                                            final String message,
                                                                            final Runnable confirmAction,
                                                                            final Runnable cancelAction,
                                                                            final String confirmBtnText,
                                                                            final String cancelBtnText,
                                                                            final boolean cancelable) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        // Inflated with a null root, so root layout params from the XML are ignored and the
        // dialog's content view supplies its own.
        final View dialogView =
                LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_dialog_two, null);
        dialog.setContentView(dialogView);
        final TextView messageTextView = (TextView) dialogView.findViewById(R.id.message);
        final TextView titleTextView = (TextView) dialogView.findViewById(R.id.title);
        titleTextView.setText(title);
        messageTextView.setText(message);
        Button confirmButton = (Button) dialogView.findViewById(R.id.treehole_new_alias_confirm_btn);
        Button cancelButton = (Button) dialogView.findViewById(R.id.treehole_new_alias_cancel_btn);

        if (confirmBtnText != null) {
            confirmButton.setText(confirmBtnText);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The action runs before dismissal, so an exception thrown by it leaves the dialog
                // open.
                confirmAction.run();
                dialog.dismiss();
            }
        });

        if (cancelBtnText != null) {
            cancelButton.setText(cancelBtnText);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cancelAction.run();
                dialog.dismiss();
            }
        });

        // Only outside touches are governed here; the back key keeps the Dialog default.
        dialog.setCanceledOnTouchOutside(cancelable);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于显示提醒信息
     */
    public static void showDialog(final Context context,
                                  final String title,
                                  final String message,
                                  final Runnable action) {
        // Single-button notice that keeps the layout's default button text.
        showDialogWithButtonText(context, title, message, action, null);
    }

    public static void showDialogWithButtonText(final Context context,
                                                final String title,
                                                final String message,
                                                final Runnable action,
                                                final String btnText) {
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        final View dialogView =
                LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_dialog_one, null);
        dialog.setContentView(dialogView);
        final TextView messageTextView = (TextView) dialogView.findViewById(R.id.message);
        final TextView titleTextView = (TextView) dialogView.findViewById(R.id.title);
        titleTextView.setText(title);
        messageTextView.setText(message);
        Button confirmButton = (Button) dialogView.findViewById(R.id.treehole_new_alias_confirm_btn);

        if (btnText != null) {
            confirmButton.setText(btnText);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                action.run();
                dialog.dismiss();
            }
        });

        // Outside touches never close the notice; it ends through its button or, by Dialog
        // default, the back key.
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams") public static Dialog showProgressDialog(final Context context,
                                                                           final String message) {
        // ProgressDialog installs its own layout when first shown, so the custom view is set after
        // show; set earlier, it would be replaced.
        final ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_dialog);
        final View dialogView =
                LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_progress_dialog, null);
        final TextView messageTextView = (TextView) dialogView.findViewById(R.id.progress_text);
        // A null or empty message falls back to the default loading text.
        if (TextUtils.isEmpty(message)) {
            messageTextView.setText("加载中");
        } else {
            messageTextView.setText(message);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned so the caller can dismiss it when loading ends.
        progressDialog.setContentView(dialogView);
        return progressDialog;
    }

    /**
     * Like showProgressDialog but with no fallback text. The message TextView is kept on the
     * dialog so the caller can change it while the dialog is open.
     */
    public static CustomProgressDialog showCustomProgressDialog(final Context context, final String message) {
        final CustomProgressDialog progressDialog = new CustomProgressDialog(context, R.style.Theme_dialog);
        final View dialogView =
                LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.treehole_progress_dialog, null);
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.progress_text);
        messageTextView.setText(message);
        progressDialog.setMessageView(messageTextView);
        progressDialog.setCanceledOnTouchOutside(false);
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog.setContentView(dialogView);
        return progressDialog;
    }

    /**
     * ProgressDialog that holds a reference to its message TextView, filled in by
     * showCustomProgressDialog.
     */
    public static class CustomProgressDialog extends ProgressDialog {

        TextView messageView;

        public CustomProgressDialog(final Context context, final int theme) {
            super(context, theme);
        }

        public TextView getMessageView() {
            return messageView;
        }

        public void setMessageView(final TextView messageView) {
            this.messageView = messageView;
        }
    }
}
