/*
 * Dagger factory that produces the EventBus by delegating each get call to
 * EventBusModule.provideEventBus and refusing a null result.
 */
package cn.sylenix.campus.event.bus;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

public final class EventBusModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final EventBusModule module;

  public EventBusModule_ProvideEventBusFactory(EventBusModule module) {
    // assert runs only when assertions are enabled; otherwise a null module fails at the first get
    // call.
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    EventBus provided = module.provideEventBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus> create(EventBusModule module) {
    return new EventBusModule_ProvideEventBusFactory(module);
  }
}
