/*
 * Binder for feed items that first binds vSendTimeTv through super.bind, then casts the required
 * message_feed_content_wrapper into vMessageFeedContentWrapper. unbind clears both fields, the
 * base field through super.unbind.
 */
package cn.sylenix.campus.ui.common.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class FeedMessageViewBundle$$ViewBinder<T extends FeedMessageViewBundle> extends BaseMessageViewBundle$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.message_feed_content_wrapper, "field 'vMessageFeedContentWrapper'");
    target.vMessageFeedContentWrapper = finder.castView(view, R.id.message_feed_content_wrapper, "field 'vMessageFeedContentWrapper'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vMessageFeedContentWrapper = null;
  }
}
