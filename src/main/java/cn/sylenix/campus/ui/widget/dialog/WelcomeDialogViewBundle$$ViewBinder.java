/*
 * Fills the three TextView fields of a WelcomeDialogViewBundle from a view tree and clears them
 * again on unbind; WelcomeDialogViewBundle.render reads these fields, so bind must run before it.
 */
package cn.sylenix.campus.ui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class WelcomeDialogViewBundle$$ViewBinder<T extends WelcomeDialogViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent, and castView
        // checks the found view's type against the field.
        view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.text_tv, "field 'mTextTv'");
        target.mTextTv = finder.castView(view, R.id.text_tv, "field 'mTextTv'");
        view = finder.findRequiredView(source, R.id.btn, "field 'mBtn'");
        target.mBtn = finder.castView(view, R.id.btn, "field 'mBtn'");
    }

    @Override public void unbind(T target) {
        target.mTitleTv = null;
        target.mTextTv = null;
        target.mBtn = null;
    }
}
