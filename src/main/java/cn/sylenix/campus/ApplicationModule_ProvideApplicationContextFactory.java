/*
 * Supplies the application Context to the graph by calling
 * ApplicationModule.provideApplicationContext on every get().
 */
package cn.sylenix.campus;

import android.content.Context;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  @Override
  public Context get() {
    Context instance = module.provideApplicationContext();
    // The module returns App.getInstance(), which is null until App.onCreate sets it; this check
    // turns that case into an immediate NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return instance;
  }

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }
}
