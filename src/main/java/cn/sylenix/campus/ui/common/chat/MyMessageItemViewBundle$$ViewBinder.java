/*
 * Binder for own messages that first fills the inherited user-message fields through super.bind,
 * then casts the required send_message_status_iv into sendStatusIv. unbind clears it after
 * super.unbind.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class MyMessageItemViewBundle$$ViewBinder<T extends MyMessageItemViewBundle> extends UserMessageItemViewBundle$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.send_message_status_iv, "field 'sendStatusIv'");
    target.sendStatusIv = finder.castView(view, R.id.send_message_status_iv, "field 'sendStatusIv'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.sendStatusIv = null;
  }
}
