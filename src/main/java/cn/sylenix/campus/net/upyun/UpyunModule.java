/*
 * Dagger module that builds a Retrofit RestAdapter for the upload endpoint under its own
 * qualifier, and an UploadService created from that adapter. It pulls GsonModule into the same
 * graph.
 */
package cn.sylenix.campus.net.upyun;

import cn.sylenix.campus.net.GsonModule;
import cn.sylenix.campus.net.http.HttpErrorHandler;
import cn.sylenix.campus.net.http.UrlConfig;

import dagger.Provides;

import javax.inject.Qualifier;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

@dagger.Module(
    includes = GsonModule.class
)
public class UpyunModule {

    public static final String ENDPOINT = "http://v0.api.upyun.com/treehole-pic";


    /**
     * The qualifier keeps this adapter apart from any unqualified RestAdapter binding, so the
     * service below receives this endpoint's adapter.
     */
    @Qualifier
    public @interface UpyunQ {}


    @Provides
    @UpyunQ
    RestAdapter createAdapter(HttpErrorHandler errorHandler, GsonConverter converter) {
        return new RestAdapter.Builder()
                .setEndpoint(UrlConfig.at(ENDPOINT))
                .setErrorHandler(errorHandler)
                .setConverter(converter)
                .build();
    }


    @Provides
    UploadService provideUpyunService(@UpyunQ RestAdapter adapter) {
        return adapter.create(UploadService.class);
    }

}
