/*
 * Dagger factory for UploadService. Each get asks restAdapterProvider for an adapter and hands it
 * to UpyunModule.provideUpyunService, which creates the Retrofit service.
 */
package cn.sylenix.campus.net.upyun;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class UpyunModule_ProvideUpyunServiceFactory implements Factory<UploadService> {
    private final UpyunModule module;
    private final javax.inject.Provider<RestAdapter> restAdapterProvider;

    @Override
    public UploadService get() {
        return provideUpyunService();
    }

    public UpyunModule_ProvideUpyunServiceFactory(UpyunModule module,
            javax.inject.Provider<RestAdapter> restAdapterProvider) {
        assert module != null;
        this.module = module;
        assert restAdapterProvider != null;
        this.restAdapterProvider = restAdapterProvider;
    }

    public UploadService provideUpyunService() {
        // Nothing is cached here, so each call asks restAdapterProvider again and returns whatever
        // the module creates from that adapter.
        UploadService result = module.provideUpyunService(restAdapterProvider.get());
        // A null service becomes an immediate exception because the provides method is not marked
        // nullable.
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public static Factory<UploadService> create(UpyunModule module,
            javax.inject.Provider<RestAdapter> restAdapterProvider) {
        return new UpyunModule_ProvideUpyunServiceFactory(module, restAdapterProvider);
    }

}
