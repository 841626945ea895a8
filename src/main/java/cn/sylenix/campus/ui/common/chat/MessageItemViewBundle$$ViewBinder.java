/*
 * Binds the three view fields of MessageItemViewBundle to views found by id in source, and clears
 * them again. bind looks up each required view and then casts it to the field's type, passing a
 * field description that is used in error messages. unbind sets all three fields to null so the
 * target holds no views.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class MessageItemViewBundle$$ViewBinder<T extends MessageItemViewBundle> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.send_time_tv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.send_time_tv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.message_avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.message_avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.message_content_tv, "field 'messageContentTv'");
        target.messageContentTv = finder.castView(view, R.id.message_content_tv, "field 'messageContentTv'");
    }

    @Override public void unbind(T target) {
        target.timeTv = null;
        target.avatar = null;
        target.messageContentTv = null;
    }
}
