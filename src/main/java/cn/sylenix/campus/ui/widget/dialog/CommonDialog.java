package cn.sylenix.campus.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.utils.ViewUtils;

/**
 * Dialog on the treehole_dialog_two layout: an optional title and message, then an optional
 * content view and a list of items, then the cancel and confirm buttons. Parts that are not set
 * stay hidden. Built through {@link #builder(Activity)}.
 */
public class CommonDialog extends Dialog {

    public interface OnDialogBtnClickListener {
        /**
         * @param dialog  the dialog, for the listener to dismiss when it is done
         * @param btnText text of the clicked button or item
         * @param which   index of the clicked item, or {@link DialogInterface#BUTTON_POSITIVE}
         *                for the confirm button
         */
        void onClick(CommonDialog dialog, CharSequence btnText, int which);
    }

    private View contentView;

    protected CommonDialog(Activity activity) {
        super(activity, R.style.Theme_dialog);
        setOwnerActivity(activity);
    }

    public static Builder builder(@NonNull Activity activity) {
        return new Builder(activity);
    }

    /**
     * The content view given to the builder, or null when it had none.
     */
    public View getContentView() {
        return contentView;
    }

    public static class Builder {
        private final Activity activity;
        private CharSequence title;
        private CharSequence message;
        private View contentView;
        private ViewGroup.LayoutParams contentParams;
        @LayoutRes
        private int contentLayout;
        private final List<CharSequence> items = new ArrayList<>();
        private OnDialogBtnClickListener onItemClickListener;
        private CharSequence cancelText;
        private boolean dismissOnCancel;
        private CharSequence confirmText;
        @ColorRes
        private int confirmTextColor;
        private OnDialogBtnClickListener onConfirmClickListener;
        private boolean cancelable = true;

        protected Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View contentView, ViewGroup.LayoutParams params) {
            this.contentView = contentView;
            this.contentParams = params;
            return this;
        }

        /**
         * The layout is inflated when the dialog is built.
         */
        public Builder setContentView(@LayoutRes int layout) {
            this.contentLayout = layout;
            return this;
        }

        /**
         * Adds a row under the content; clicks go to {@link #setOnItemClickListener} with the
         * row's index.
         */
        public Builder addItem(CharSequence item) {
            items.add(item);
            return this;
        }

        public Builder setOnItemClickListener(OnDialogBtnClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * The cancel button closes the dialog.
         */
        public Builder dismissOnCancel() {
            this.dismissOnCancel = true;
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setConfirmTextColor(@ColorRes int color) {
            this.confirmTextColor = color;
            return this;
        }

        /**
         * The dialog stays open after the click: the listener dismisses it when it is done.
         */
        public Builder setOnConfirmClickListener(OnDialogBtnClickListener listener) {
            this.onConfirmClickListener = listener;
            return this;
        }

        /**
         * Whether the back key and a touch outside close the dialog. True by default.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialog build() {
            final CommonDialog dialog = new CommonDialog(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.treehole_dialog_two, null);
            TextView vTitle = (TextView) root.findViewById(R.id.title);
            TextView vMessage = (TextView) root.findViewById(R.id.message);
            Button vCancelBtn = (Button) root.findViewById(R.id.treehole_new_alias_cancel_btn);
            Button vConfirmBtn = (Button) root.findViewById(R.id.treehole_new_alias_confirm_btn);
            // Content and items go between the message and the button bar.
            View vButtonBar = (View) vConfirmBtn.getParent();
            int index = root.indexOfChild(vButtonBar);

            bindText(vTitle, title);
            bindText(vMessage, message);

            if (contentView == null && contentLayout != 0) {
                contentView = inflater.inflate(contentLayout, root, false);
            }
            if (contentView != null) {
                if (contentParams != null) {
                    root.addView(contentView, index++, contentParams);
                } else {
                    root.addView(contentView, index++);
                }
                dialog.contentView = contentView;
            }

            for (int i = 0; i < items.size(); i++) {
                root.addView(createItemView(dialog, items.get(i), i), index++);
            }

            bindText(vCancelBtn, cancelText);
            vCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissOnCancel) {
                        dialog.dismiss();
                    }
                }
            });

            bindText(vConfirmBtn, confirmText);
            if (confirmTextColor != 0) {
                ViewUtils.setTextColorRes(vConfirmBtn, confirmTextColor);
            }
            vConfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onConfirmClickListener != null) {
                        onConfirmClickListener.onClick(dialog, confirmText, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            ViewUtils.setVisible(cancelText != null || confirmText != null, vButtonBar);

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        private View createItemView(final CommonDialog dialog, final CharSequence item, final int which) {
            TextView vItem = new TextView(activity);
            vItem.setText(item);
            ViewUtils.setTextSizeSp(vItem, 16);
            vItem.setGravity(Gravity.CENTER);
            int padding = ViewUtils.dpToPx(12);
            vItem.setPadding(padding, padding, padding, padding);
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(dialog, item, which);
                    }
                }
            });
            return vItem;
        }

        /**
         * Null text hides the view; other text replaces the layout's.
         */
        private static void bindText(TextView tv, CharSequence text) {
            if (text == null) {
                ViewUtils.hideViews(tv);
            } else {
                tv.setText(text);
            }
        }
    }
}
