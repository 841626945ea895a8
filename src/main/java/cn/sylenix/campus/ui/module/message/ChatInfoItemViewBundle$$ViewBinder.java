/*
 * Fills the six view fields of a chat row from its view by id, in a fixed order. findRequiredView
 * and castView fail with the quoted field name when an id is missing or the view has another type.
 * Because of this, every row layout bound here needs all six ids.
 */
package cn.sylenix.campus.ui.module.message;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

/**
 * Also binds the fixed rows that extend ChatInfoItemViewBundle: their layouts carry the same ids.
 */
public class ChatInfoItemViewBundle$$ViewBinder<T extends ChatInfoItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in that failure message, never to find the view.
    view = finder.findRequiredView(source, R.id.avatar_riv, "field 'avatarRiv'");
    target.avatarRiv = finder.castView(view, R.id.avatar_riv, "field 'avatarRiv'");
    view = finder.findRequiredView(source, R.id.chat_name_tv, "field 'chatNameTv'");
    target.chatNameTv = finder.castView(view, R.id.chat_name_tv, "field 'chatNameTv'");
    view = finder.findRequiredView(source, R.id.chat_info_tv, "field 'chatInfoTv'");
    target.chatInfoTv = finder.castView(view, R.id.chat_info_tv, "field 'chatInfoTv'");
    view = finder.findRequiredView(source, R.id.last_msg_tv, "field 'lastMsgTv'");
    target.lastMsgTv = finder.castView(view, R.id.last_msg_tv, "field 'lastMsgTv'");
    view = finder.findRequiredView(source, R.id.last_msg_time_tv, "field 'lastMsgTimeTv'");
    target.lastMsgTimeTv = finder.castView(view, R.id.last_msg_time_tv, "field 'lastMsgTimeTv'");
    view = finder.findRequiredView(source, R.id.unread_count_tv, "field 'unreadCountTv'");
    target.unreadCountTv = finder.castView(view, R.id.unread_count_tv, "field 'unreadCountTv'");
  }

  /**
   * Clears every field set in bind, so a released row no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.avatarRiv = null;
    target.chatNameTv = null;
    target.chatInfoTv = null;
    target.lastMsgTv = null;
    target.lastMsgTimeTv = null;
    target.unreadCountTv = null;
  }
}
