/*
 * Dagger factory that asks the module for a GsonConverter, passing it the Gson obtained from the
 * provider. A null result from the module is rejected with a NullPointerException, because the
 * provider method is not marked Nullable.
 */
package cn.sylenix.campus.net;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.converter.GsonConverter;

public final class GsonConverterModule_NormalGsonConverterFactory implements Factory<GsonConverter> {
  private final GsonConverterModule module;
  private final Provider<Gson> gsonProvider;

  @Override
  public GsonConverter get() {
    return createInstance();
  }

  public GsonConverterModule_NormalGsonConverterFactory(GsonConverterModule module, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  public GsonConverter createInstance() {
    // gsonProvider.get() is called on every createInstance, so which Gson is used depends on how
    // that provider is scoped.
    GsonConverter instance = module.normalGsonConverter(gsonProvider.get());
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<GsonConverter> create(GsonConverterModule module, Provider<Gson> gsonProvider) {
    return new GsonConverterModule_NormalGsonConverterFactory(module, gsonProvider);
  }
}
