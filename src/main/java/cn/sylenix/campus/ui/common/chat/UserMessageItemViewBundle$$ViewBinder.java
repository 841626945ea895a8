/*
 * Binds the three views of a user message row into the target's fields after the base message
 * binder has bound its own, and clears them again on unbind. Each view is found by id with
 * findRequiredView, which fails when the id is absent, then cast to the field's type. The quoted
 * field name is passed only for error messages. unbind calls the superclass first, then nulls the
 * three fields.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class UserMessageItemViewBundle$$ViewBinder<T extends UserMessageItemViewBundle> extends BaseMessageViewBundle$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.send_time_tv, "field 'vSendTimeTv'");
    target.vSendTimeTv = finder.castView(view, R.id.send_time_tv, "field 'vSendTimeTv'");
    view = finder.findRequiredView(source, R.id.message_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.message_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.message_content_tv, "field 'messageContentTv'");
    target.messageContentTv = finder.castView(view, R.id.message_content_tv, "field 'messageContentTv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.vSendTimeTv = null;
    target.avatar = null;
    target.messageContentTv = null;
  }
}
