/*
 * Base for a labeled text view that opens a dialog on tap. The constructor gets the dialog from
 * the subclass's createDialog and attaches one listener to both the view and its text view. The
 * listener shows the dialog only when it is not already showing and logs any exception thrown by
 * show.
 */
package cn.sylenix.campus.ui.module.profileedit;

import android.app.Dialog;
import android.view.View;

import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.labeledviews.LabeledTextView;

import timber.log.Timber;

public abstract class DialogHelper {
    LabeledTextView view;
    private Dialog dialog;

    public DialogHelper(LabeledTextView view) {
        this.view = view;
        dialog = createDialog();
        ViewUtils.setOnClickAll(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                        Timber.e(e, e.getMessage());

                    }
                }
            }, this.view, this.view.getTextTv());
    }

    /**
     * Called from the base constructor, before the subclass's own field initializers have run, so
     * implementations cannot rely on those fields.
     */
    protected abstract Dialog createDialog();

}
