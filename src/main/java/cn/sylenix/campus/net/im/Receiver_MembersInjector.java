/*
 * Sets the eventBus of a Receiver from a Dagger provider. It asks the provider once per
 * injectMembers call and rejects a null target with NullPointerException.
 */
package cn.sylenix.campus.net.im;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class Receiver_MembersInjector implements MembersInjector<Receiver> {
  private final Provider<EventBus> eventBusProvider;

  public Receiver_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(Receiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<Receiver> create(Provider<EventBus> eventBusProvider) {
    return new Receiver_MembersInjector(eventBusProvider);
  }
}
