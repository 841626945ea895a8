/*
 * Supplies two RestAdapter bindings: one marked with the HTTPS qualifier for the secure base
 * address, and one unqualified for the plain base address. Both share the same error handler, Gson
 * converter and header interceptor and differ only in endpoint. GsonConverterModule is included to
 * satisfy the converter dependency.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.net.GsonConverterModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Qualifier;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

@PerApp
@Module(
        includes = {
                GsonConverterModule.class,
        }
)
public class RestModule {

    // The campus.server property is read through UrlConfig.at only when this method runs, so a
    // property change afterwards does not alter an adapter already returned.
    @HTTPS
    @PerApp
    @Provides
    RestAdapter httpsRestAdapter(HttpErrorHandler httpErrorHandler,
                                 GsonConverter gsonConverter,
                                 HeaderInterceptor headerInterceptor) {
        return new RestAdapter.Builder()
                .setEndpoint(UrlConfig.at(UrlConfig.HTTPS_BASE_URL))
                .setErrorHandler(httpErrorHandler)
                .setConverter(gsonConverter)
                .setRequestInterceptor(headerInterceptor)
                .build();
    }

    @PerApp
    @Provides
    RestAdapter restAdapter(HttpErrorHandler httpErrorHandler,
                            GsonConverter gsonConverter,
                            HeaderInterceptor headerInterceptor) {
        return new RestAdapter.Builder()
                .setEndpoint(UrlConfig.at(UrlConfig.HTTP_BASE_URL))
                .setErrorHandler(httpErrorHandler)
                .setConverter(gsonConverter)
                .setRequestInterceptor(headerInterceptor)
                .build();
    }

    // Both bindings have the type RestAdapter, so this qualifier tells them apart. An injection
    // point without it receives the plain HTTP adapter.
    @Qualifier
    public @interface HTTPS {

    }
}
