/*
 * Dagger factory that supplies the qualified upload RestAdapter. Each get pulls the error handler
 * and converter from their providers and passes them to UpyunModule.createAdapter. It keeps no
 * instance, so every get call builds a new adapter.
 */
package cn.sylenix.campus.net.upyun;

import cn.sylenix.campus.net.http.HttpErrorHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public final class UpyunModule_GetUpyunAdapterFactory implements Factory<RestAdapter> {
    private final UpyunModule module;
    private final javax.inject.Provider<HttpErrorHandler> errorHandlerProvider;
    private final javax.inject.Provider<GsonConverter> converterProvider;

    @Override
    public RestAdapter get() {
        return getUpyunAdapter();
    }

    public UpyunModule_GetUpyunAdapterFactory(UpyunModule module,
            javax.inject.Provider<HttpErrorHandler> errorHandlerProvider,
            javax.inject.Provider<GsonConverter> converterProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
        // stored and fails later, when get is called.
        assert module != null;
        this.module = module;
        assert errorHandlerProvider != null;
        this.errorHandlerProvider = errorHandlerProvider;
        assert converterProvider != null;
        this.converterProvider = converterProvider;
    }

    public RestAdapter getUpyunAdapter() {
        RestAdapter result = module.createAdapter(errorHandlerProvider.get(), converterProvider.get());
        // A null result becomes an immediate exception because the provides method is not marked
        // nullable.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static Factory<RestAdapter> create(UpyunModule module,
            javax.inject.Provider<HttpErrorHandler> errorHandlerProvider,
            javax.inject.Provider<GsonConverter> converterProvider) {
        return new UpyunModule_GetUpyunAdapterFactory(module, errorHandlerProvider, converterProvider);
    }
}
