/*
 * Builds a SyncService on request by handing the RestAdapter from the injected provider to
 * RequestServiceModule.provideSyncService, and it rejects a null result. Nothing is cached here,
 * so each get fetches an adapter and calls the module method again.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.net.http.services.SyncService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class RequestServiceModule_ProvideSyncServiceFactory implements Factory<SyncService> {
  private final RequestServiceModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public RequestServiceModule_ProvideSyncServiceFactory(
      RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and fails later, inside get.
    assert module != null;
    this.module = module;  
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;  
  }

  @Override
  public SyncService get() {  
    SyncService provided = module.provideSyncService(restAdapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SyncService> create(
      RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {  
    return new RequestServiceModule_ProvideSyncServiceFactory(module, restAdapterProvider);
  }
}
