/*
 * Attaches the chat screen's four views to a ChattingViewBundle's fields by resource id, and
 * clears them on unbind. Each lookup uses findRequiredView, so binding fails if the layout lacks
 * any of these ids. The list, input and send views are cast to their field types, while the
 * network hint is kept as a plain View.
 */
package cn.sylenix.campus.ui.module.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class ChattingViewBundle$$ViewBinder<T extends ChattingViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chat_list, "field 'chatList'");
        target.chatList = finder.castView(view, R.id.chat_list, "field 'chatList'");
        view = finder.findRequiredView(source, R.id.input, "field 'inputEt'");
        target.inputEt = finder.castView(view, R.id.input, "field 'inputEt'");
        view = finder.findRequiredView(source, R.id.send, "field 'sendBtn'");
        target.sendBtn = finder.castView(view, R.id.send, "field 'sendBtn'");
        view = finder.findRequiredView(source, R.id.network_problem_hint, "field 'networkHint'");
        target.networkHint = view;
    }

    @Override
    public void unbind(T target) {
        // Once these references are cleared, any code that reads chatList, inputEt, sendBtn or
        // networkHint gets null.
        target.chatList = null;
        target.inputEt = null;
        target.sendBtn = null;
        target.networkHint = null;
    }
}
