/*
 * Dagger module that wraps the unqualified Gson from GsonModule in a Retrofit GsonConverter, one
 * per app scope.
 */
package cn.sylenix.campus.net;

import cn.sylenix.campus.PerApp;

import com.google.gson.Gson;

import dagger.Provides;

import retrofit.converter.GsonConverter;

@PerApp
@dagger.Module(includes = GsonModule.class)
public class GsonConverterModule {
    @PerApp
    @Provides
    public GsonConverter normalGsonConverter(Gson gson) {
        return new GsonConverter(gson);
    }
}
