/*
 * Error event for a failed network call, wrapping the Throwable together with the retryable and
 * silent flags required by DataEvent. Token matching comes from BaseError.
 */
package cn.sylenix.campus.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.sylenix.campus.util.StringUtil;

public class BaseNetError extends BaseError implements DataEvent {
  private Throwable error;
  private boolean retryable;
  private boolean silent;

  /**
   * This form leaves retryable and silent at false.
   */
  public BaseNetError(EventToken token, Throwable error) {
    super(token);
    this.error = error;
  }

  public BaseNetError(EventToken token, Throwable error, boolean retryable, boolean silent) {
    this(token, error);
    this.silent = silent;
    this.retryable = retryable;
  }

  public Throwable getError() {
    return error;
  }

  @Nullable public String getMessage() {
    return error == null ? null : error.getMessage();
  }

  /**
   * With no error, defaultMessage is returned; otherwise StringUtil.firstNonEmpty chooses between
   * the error's message and the default.
   */
  @NonNull public String getMessageOr(String defaultMessage) {
    return error != null ?
        (String) StringUtil.firstNonEmpty(error.getMessage(), defaultMessage) : defaultMessage;
  }

  @Override public String toString() {
    // Gives an empty string rather than null when there is no error.
    return error == null ? "" : StringUtil.nullToEmpty(error.toString());
  }

  @Override public boolean isRetryable() {
    return retryable;
  }

  @Override public boolean isSilent() {
    return silent;
  }
}
