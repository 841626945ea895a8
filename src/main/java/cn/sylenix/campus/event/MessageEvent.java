/*
 * Abstract bus event carrying one chat Message; its token may be null, and the event then matches
 * every subscriber.
 */
package cn.sylenix.campus.event;

import android.support.annotation.Nullable;

import cn.sylenix.campus.entity.im.Message;

public abstract class MessageEvent extends BaseEvent {
  private Message message;

  public MessageEvent(@Nullable EventToken token, Message message) {
    super(token);
    this.message = message;
  }

  public Message getMessage() {
    return message;
  }
}
