/*
 * Builds a modal loading dialog whose content and touch behaviour are fixed in the constructor;
 * outside its package and subclasses, the static factory is the only way to get one.
 */
package cn.sylenix.campus.ui.widget.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sylenix.campus.R;

/**
 * Spinner with a loading text (treehole_progress_dialog). The back key closes it, a touch outside
 * does not.
 */
public class AnoleProgressDialog extends AnoleDialog {

    protected AnoleProgressDialog(Activity activity) {
        super(activity);
        // Inflated without a parent because setContentView attaches it; the text set next replaces
        // the layout's.
        View content = LayoutInflater.from(activity).inflate(R.layout.treehole_progress_dialog, null);
        ((TextView) content.findViewById(R.id.progress_text)).setText("加载中");
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }

    public static AnoleProgressDialog create(@NonNull Activity activity) {
        return new AnoleProgressDialog(activity);
    }
}
