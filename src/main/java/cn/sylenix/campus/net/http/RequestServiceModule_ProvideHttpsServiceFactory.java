/*
 * Produces an HttpsService by passing the adapter from the given provider to
 * RequestServiceModule.provideHttpsService.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.net.http.services.HttpsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class RequestServiceModule_ProvideHttpsServiceFactory implements Factory {
  private final RequestServiceModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  @Override
  public Object get() {
    return createHttpsService();
  }

  /**
   * The module method takes the adapter bound under RestModule.HTTPS, so the provider handed in
   * here is meant to supply that adapter rather than the unqualified one.
   */
  public RequestServiceModule_ProvideHttpsServiceFactory(RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  /**
   * Each call builds a new service. A null result throws NullPointerException because the binding
   * is not nullable.
   */
  public HttpsService createHttpsService() {
    HttpsService service = module.provideHttpsService(restAdapterProvider.get());
    if (service == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return service;
  }

  public static Factory<HttpsService> create(RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {
    return new RequestServiceModule_ProvideHttpsServiceFactory(module, restAdapterProvider);
  }
}
