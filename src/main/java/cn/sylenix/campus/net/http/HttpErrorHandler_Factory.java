/*
 * A single enum constant serves as a factory that creates a new HttpErrorHandler on each get call.
 */
package cn.sylenix.campus.net.http;

import dagger.internal.Factory;

public enum HttpErrorHandler_Factory implements Factory {
    INSTANCE;

  @Override
  public Object get() {
    return newInstance();
  }

  public HttpErrorHandler newInstance() {
    return new HttpErrorHandler();
  }

  public static Factory<HttpErrorHandler> create() {
    return INSTANCE;
  }
}
