/*
 * Supplies UpdateService instances by passing the provider's RestAdapter to
 * RequestServiceModule.provideUpdateService on every get call. The module and provider are fixed
 * at construction, and no result is kept between calls.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.net.http.services.UpdateService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class RequestServiceModule_ProvideUpdateServiceFactory implements Factory<UpdateService> {
  private final RequestServiceModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public RequestServiceModule_ProvideUpdateServiceFactory(
      RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {  
    assert module != null;
    this.module = module;  
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;  
  }

  @Override
  public UpdateService get() {  
    UpdateService provided = module.provideUpdateService(restAdapterProvider.get());
    // A null from the module becomes an immediate NullPointerException, so consumers never receive
    // a missing service.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UpdateService> create(
      RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {  
    return new RequestServiceModule_ProvideUpdateServiceFactory(module, restAdapterProvider);
  }
}
