package cn.sylenix.campus.event;

/**
 * 用来表示一个与数据获取相关的事件(Complete, Error, Progress)
 */
public interface DataEvent {

  /**
   * Denotes that whether a retry is possible when the event is an error event. May be ignored when
   * the event does not contain an error.
   */
  boolean isRetryable();

  /**
   * Used to indicate that the listener can elect to display an error or not.
   */
  boolean isSilent();
}
