/*
 * Dagger factory that produces the AsyncExecutor by calling EventBusModule.provideAsyncExecutor on
 * each get and refusing a null result.
 */
package cn.sylenix.campus.event.bus;

import dagger.internal.Factory;

import de.greenrobot.event.util.AsyncExecutor;

public final class EventBusModule_ProvidesAsyncExecutorFactory implements Factory<AsyncExecutor> {
  private final EventBusModule module;

  public EventBusModule_ProvidesAsyncExecutorFactory(EventBusModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AsyncExecutor get() {
    AsyncExecutor provided = module.provideAsyncExecutor();
    if (provided == null) {
      // A null return is turned into an exception here, so no null executor is ever injected.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AsyncExecutor> create(EventBusModule module) {
    // Static entry point that wraps the given module in a new factory.
    return new EventBusModule_ProvidesAsyncExecutorFactory(module);
  }
}
