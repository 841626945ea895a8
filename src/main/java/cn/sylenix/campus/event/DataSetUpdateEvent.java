/*
 * Abstract base for bus events that report a data-set change, joining BaseEvent token matching
 * with retryable and silent flags fixed at construction.
 */
package cn.sylenix.campus.event;

public abstract class DataSetUpdateEvent extends BaseEvent implements DataEvent {
  private boolean retryable;
  private boolean silent;

  public DataSetUpdateEvent(EventToken token, boolean retryable, boolean silent) {
    super(token);
    this.retryable = retryable;
    this.silent = silent;
  }

  @Override public boolean isRetryable() {
    return retryable;
  }

  @Override public boolean isSilent() {
    return silent;
  }
}
