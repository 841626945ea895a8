/*
 * Looks up each of the six views that InputViewBundle needs in the given source by resource id,
 * casts each one to its field's declared type and assigns it. unbind clears the same six fields.
 * Every lookup is required, so a layout missing any of these ids fails during bind instead of
 * leaving a null field, and the quoted field name is the label used in that failure.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.widget.AutoHeightLayout;
import cn.sylenix.campus.ui.widget.BackEventEditText;
import cn.sylenix.campus.ui.widget.EmojiPanel;

public class InputViewBundle$$ViewBinder<T extends InputViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.auto_height, "field 'vWrapper'");
        target.vWrapper = (AutoHeightLayout) finder.castView(view, R.id.auto_height, "field 'vWrapper'");
        view = finder.findRequiredView(source, R.id.emoji_panel, "field 'vEmojiPanel'");
        target.vEmojiPanel = (EmojiPanel) finder.castView(view, R.id.emoji_panel, "field 'vEmojiPanel'");
        view = finder.findRequiredView(source, R.id.facelet_btn, "field 'vFaceletBtn'");
        target.vFaceletBtn = (ImageView) finder.castView(view, R.id.facelet_btn, "field 'vFaceletBtn'");
        view = finder.findRequiredView(source, R.id.input, "field 'vContentEt'");
        target.vContentEt = (BackEventEditText) finder.castView(view, R.id.input, "field 'vContentEt'");
        view = finder.findRequiredView(source, R.id.input_bar, "field 'vInputBar'");
        // The input bar field is declared as a plain View, so no cast step is needed.
        target.vInputBar = view;
        view = finder.findRequiredView(source, R.id.send, "field 'vSendBtn'");
        target.vSendBtn = (Button) finder.castView(view, R.id.send, "field 'vSendBtn'");
    }

    @Override public void unbind(T target) {
        // After unbind the bundle holds no view references, and any handler that still reads these
        // fields sees null.
        target.vWrapper = null;
        target.vEmojiPanel = null;
        target.vFaceletBtn = null;
        target.vContentEt = null;
        target.vInputBar = null;
        target.vSendBtn = null;
    }
}
