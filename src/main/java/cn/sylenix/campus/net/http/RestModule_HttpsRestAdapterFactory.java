/*
 * Produces the HTTPS-qualified RestAdapter. It pulls an error handler, a Gson converter and a
 * header interceptor from their providers and passes them to RestModule.httpsRestAdapter. The
 * providers are stored at construction and queried only inside get, so each get can pick up fresh
 * dependency instances. A null adapter from the module is rejected.
 */
package cn.sylenix.campus.net.http;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public final class RestModule_HttpsRestAdapterFactory implements Factory<RestAdapter> {
  private final RestModule module;
  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;
  private final Provider<GsonConverter> gsonConverterProvider;
  private final Provider<HeaderInterceptor> headerInterceptorProvider;

  public RestModule_HttpsRestAdapterFactory(
      RestModule module, Provider<HttpErrorHandler> httpErrorHandlerProvider, Provider<GsonConverter> gsonConverterProvider, Provider<HeaderInterceptor> headerInterceptorProvider) {  
    // These null checks take effect only with assertions enabled.
    assert module != null;
    this.module = module;  
    assert httpErrorHandlerProvider != null;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;  
    assert gsonConverterProvider != null;
    this.gsonConverterProvider = gsonConverterProvider;  
    assert headerInterceptorProvider != null;
    this.headerInterceptorProvider = headerInterceptorProvider;  
  }

  @Override
  public RestAdapter get() {  
    // The three providers are called in argument order before the module method runs. An exception
    // from any of them leaves get without reaching the module.
    RestAdapter provided = module.httpsRestAdapter(httpErrorHandlerProvider.get(), gsonConverterProvider.get(), headerInterceptorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RestAdapter> create(
      RestModule module, Provider<HttpErrorHandler> httpErrorHandlerProvider, Provider<GsonConverter> gsonConverterProvider, Provider<HeaderInterceptor> headerInterceptorProvider) {  
    return new RestModule_HttpsRestAdapterFactory(module, httpErrorHandlerProvider, gsonConverterProvider, headerInterceptorProvider);
  }
}
