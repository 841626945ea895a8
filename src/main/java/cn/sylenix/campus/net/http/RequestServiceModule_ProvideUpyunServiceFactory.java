/*
 * Creates UpyunParamService instances from RequestServiceModule.provideUpyunParamService, feeding
 * it whatever RestAdapter the stored provider yields. A null result throws instead of being
 * returned.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.net.upyun.UpyunParamService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class RequestServiceModule_ProvideUpyunServiceFactory implements Factory<UpyunParamService> {
  private final RequestServiceModule module;
  private final Provider<RestAdapter> restAdapterProvider;

  public RequestServiceModule_ProvideUpyunServiceFactory(
      RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {  
    assert module != null;
    this.module = module;  
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;  
  }

  @Override
  public UpyunParamService get() {  
    UpyunParamService provided = module.provideUpyunParamService(restAdapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static counterpart of the constructor; it wraps the same two arguments and does no work until
   * get is called.
   */
  public static Factory<UpyunParamService> create(
      RequestServiceModule module, Provider<RestAdapter> restAdapterProvider) {  
    return new RequestServiceModule_ProvideUpyunServiceFactory(module, restAdapterProvider);
  }
}
