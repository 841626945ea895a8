/*
 * Dagger factory for the unqualified Gson. Each get calls the module's provideGson, which builds a
 * new Gson through buildGson, so this factory on its own returns a different instance per call,
 * and a null result becomes a NullPointerException.
 */
package cn.sylenix.campus.net;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonModule_ProvideGsonFactory implements Factory<Gson> {
  private final GsonModule module;

  @Override
  public Gson get() {
    return createInstance();
  }

  public GsonModule_ProvideGsonFactory(GsonModule module) {
    assert module != null;
    this.module = module;
  }

  public Gson createInstance() {
    Gson instance = module.provideGson();
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public static Factory<Gson> create(GsonModule module) {
    return new GsonModule_ProvideGsonFactory(module);
  }
}
