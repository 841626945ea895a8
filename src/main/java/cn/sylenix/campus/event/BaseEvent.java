/*
 * Base for bus events, carrying an optional EventToken so a subscriber can tell whether an event
 * was sent for its own context and key. An event without a token matches any check.
 */
package cn.sylenix.campus.event;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.util.ObjectUtil;

public class BaseEvent {
  private EventToken token;

  public BaseEvent(EventToken token) {
    this.token = token;
  }

  public BaseEvent(Object context) {
    this(EventToken.of(context, null));
  }

  public BaseEvent(@Nullable Object context, String key) {
    this(EventToken.of(context, key));
  }

  public EventToken getToken() {
    return token;
  }

  public boolean matches(Object context, String key) {
    return token == null ||
        (token.hash == ObjectUtil.hashOf(context) && TextUtils.equals(token.key, key));
  }

  public boolean matchesToken(EventToken token) {
    // A null argument fails unless this event's own token is also null; otherwise hash and key
    // must both be equal.
    return this.token == null ||
        (token != null && this.token.hash == token.hash && TextUtils.equals(this.token.key, token.key));
  }

  public boolean matchesHash(Object context) {
    return token == null || token.hash == ObjectUtil.hashOf(context);
  }

  public boolean matchesKey(String key) {
    return token == null || TextUtils.equals(token.key, key);
  }
}
