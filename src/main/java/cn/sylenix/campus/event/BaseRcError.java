/*
 * Error event for a server reply that carries a result code, wrapping the HttpResponseWrapper
 * along with retryable and silent flags. Each accessor reads rc or error from the response and
 * falls back to a default when the response is null.
 */
package cn.sylenix.campus.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.util.StringUtil;

public class BaseRcError extends BaseError implements DataEvent {
  private HttpResponseWrapper<?> response;
  private boolean retryable;
  private boolean silent;

  public BaseRcError(EventToken token, HttpResponseWrapper<?> response) {
    super(token);
    this.response = response;
  }

  public BaseRcError(EventToken token, HttpResponseWrapper<?> response, boolean retryable,
      boolean silent) {
    this(token, response);
    this.retryable = retryable;
    this.silent = silent;
  }

  public HttpResponseWrapper<?> getResponse() {
    return response;
  }

  public int getResponseCode() {
    // A null response reports 0.
    return response == null ? 0 : response.rc;
  }

  public String getDisplayError() {
    // A null response or empty error text gives the fixed user-facing fallback message; otherwise
    // it gives the server's error text.
    return response == null || TextUtils.isEmpty(response.error) ? "服务器开小差了%>_<%" :
        StringUtil.nullToEmpty(response.error);
  }

  @Nullable public String getError() {
    return response == null ? null : response.error;
  }

  @NonNull public String getErrorOr(String defaultError) {
    return response != null ?
        (String) StringUtil.firstNonEmpty(response.error, defaultError) : defaultError;
  }

  @Override public String toString() {
    // For example, rc 500 with error "timeout" prints "rc: 500, error: timeout"; with no response
    // it prints rc 0 and the fallback message.
    return String.format("rc: %d, error: %s", getResponseCode(), getDisplayError());
  }

  @Override public boolean isRetryable() {
    return retryable;
  }

  @Override public boolean isSilent() {
    return silent;
  }
}
