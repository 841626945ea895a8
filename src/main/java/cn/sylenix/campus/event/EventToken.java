/*
 * Pairs the hash of a context object with a string key, so that events from different components
 * using the same key stay apart.
 */
package cn.sylenix.campus.event;

import cn.sylenix.campus.util.ObjectUtil;

/**
 * 用于{@link BaseEvent}之间的区分，防止多个组件之间应为相同的事件id产生冲突
 */
public class EventToken {
  /**
   * Package-private so that BaseEvent and BaseError can compare the hash and key directly.
   */
  int hash;
  String key;

  EventToken(Object context, String key) {
    this.hash = ObjectUtil.hashOf(context);
    this.key = key;
  }

  public static EventToken forKey(String key) {
    return new EventToken(null, key);
  }

  public static EventToken of(Object context, String key) {
    return new EventToken(context, key);
  }

  @Override public String toString() {
    return String.format("[Hash: %d, Key: %s]", hash, key);
  }
}
