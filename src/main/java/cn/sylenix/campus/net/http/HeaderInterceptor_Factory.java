/*
 * Builds a HeaderInterceptor and fills its injected fields through the given members injector
 * before returning it.
 */
package cn.sylenix.campus.net.http;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class HeaderInterceptor_Factory implements Factory {
  private final MembersInjector<HeaderInterceptor> membersInjector;

  /**
   * Untyped entry point that forwards to newInstance. Each call yields a new interceptor; any
   * reuse comes from a wrapping scoped provider.
   */
  @Override
  public Object get() {
    return newInstance();
  }

  public HeaderInterceptor_Factory(MembersInjector<HeaderInterceptor> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public HeaderInterceptor newInstance() {
    HeaderInterceptor interceptor = new HeaderInterceptor();
    membersInjector.injectMembers(interceptor);
    return interceptor;
  }

  public static Factory<HeaderInterceptor> create(MembersInjector<HeaderInterceptor> membersInjector) {
    return new HeaderInterceptor_Factory(membersInjector);
  }
}
