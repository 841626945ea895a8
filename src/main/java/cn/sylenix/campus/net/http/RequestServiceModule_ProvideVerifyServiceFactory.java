/*
 * Creates VerifyService instances through RequestServiceModule.provideVerifyService, using a
 * RestAdapter drawn from the stored provider. Each get repeats that call and rejects a null
 * service.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.net.http.services.VerifyService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class RequestServiceModule_ProvideVerifyServiceFactory implements Factory<VerifyService> {
  private final RequestServiceModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public RequestServiceModule_ProvideVerifyServiceFactory(
      RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {  
    assert module != null;
    this.module = module;  
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;  
  }

  @Override
  public VerifyService get() {  
    // The provider is queried on every get, so the module receives whatever adapter the provider
    // yields at that moment.
    VerifyService provided = module.provideVerifyService(restAdapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VerifyService> create(
      RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {  
    return new RequestServiceModule_ProvideVerifyServiceFactory(module, restAdapterProvider);
  }
}
