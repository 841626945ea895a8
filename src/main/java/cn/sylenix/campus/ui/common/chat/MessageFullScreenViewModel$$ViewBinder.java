/*
 * Binds the required message_content_tv view into vMessageContentTv for the full-screen message
 * piece and clears it on unbind. findRequiredView fails if the layout lacks that id.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class MessageFullScreenViewModel$$ViewBinder<T extends MessageFullScreenViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_content_tv, "field 'vMessageContentTv'");
    target.vMessageContentTv = finder.castView(view, R.id.message_content_tv, "field 'vMessageContentTv'");
  }

  @Override public void unbind(T target) {
    target.vMessageContentTv = null;
  }
}
