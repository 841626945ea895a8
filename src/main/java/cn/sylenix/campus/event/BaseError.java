/*
 * Base for error events on the bus, tagged with an optional EventToken holding a context hash and
 * a key. A subscriber calls the match methods to accept only errors aimed at it, and a null token
 * matches every query.
 */
package cn.sylenix.campus.event;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.util.ObjectUtil;

public class BaseError {
  private EventToken token;

  public BaseError(EventToken token) {
    this.token = token;
  }

  public BaseError(Object context) {
    this(EventToken.of(context, null));
  }

  public BaseError(@Nullable Object context, String key) {
    this(EventToken.of(context, key));
  }

  public EventToken getToken() {
    return token;
  }

  public boolean matches(Object context, String key) {
    // Both the context hash and the key must agree; TextUtils.equals treats two null keys as
    // equal.
    return token == null ||
        (token.hash == ObjectUtil.hashOf(context) && TextUtils.equals(token.key, key));
  }

  public boolean matchesToken(EventToken token) {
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
