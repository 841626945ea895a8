package cn.sylenix.campus.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.IdRes;
import android.view.View;

import cn.sylenix.campus.R;

/**
 * Base of the app's dialogs: the plain dialog theme, owned by the activity that shows it.
 */
public class AnoleDialog extends Dialog {

    /**
     * What an alert dialog is made of. TEXT is the title, message and buttons layout.
     */
    public enum DialogType {
        TEXT
    }

    protected AnoleDialog(Activity activity) {
        super(activity, R.style.Theme_dialog);
        setOwnerActivity(activity);
    }

    /**
     * Looks up a view in the dialog's content.
     */
    public View findView(@IdRes int id) {
        return findViewById(id);
    }
}
