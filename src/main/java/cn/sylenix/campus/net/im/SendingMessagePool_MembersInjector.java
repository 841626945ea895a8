/*
 * Fills the eventBus field of a SendingMessagePool from a Provider of EventBus, and asks the
 * Provider again on every injectMembers call. The factory above calls this injector right after
 * constructing each pool.
 */
package cn.sylenix.campus.net.im;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class SendingMessagePool_MembersInjector implements MembersInjector<SendingMessagePool> {
  private final Provider<EventBus> eventBusProvider;

  public SendingMessagePool_MembersInjector(Provider<EventBus> eventBusProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(SendingMessagePool instance) {  
    // A null target fails with NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }

  public static MembersInjector<SendingMessagePool> create(Provider<EventBus> eventBusProvider) {
    return new SendingMessagePool_MembersInjector(eventBusProvider);
  }
}
