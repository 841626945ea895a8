/*
 * Fills the pool's two package-visible injected fields, eventBus and syncModel, by calling each
 * provider's get once per injection. A null instance throws NullPointerException before any field
 * is set. The asserts on the providers only take effect when the JVM runs with assertions enabled,
 * so otherwise a null provider fails later, at injection.
 */
package cn.sylenix.campus.net.websocket;

import cn.sylenix.campus.model.SyncModel;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

public final class SendingSpermPool_MembersInjector implements MembersInjector<SendingSpermPool> {
  private final Provider<EventBus> eventBusProvider;
  private final Provider<SyncModel> syncModelProvider;
  
  public SendingSpermPool_MembersInjector(Provider<EventBus> eventBusProvider, Provider<SyncModel> syncModelProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;  
    assert syncModelProvider != null;
    this.syncModelProvider = syncModelProvider;  
  }

  @Override
  public void injectMembers(SendingSpermPool instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.eventBus = eventBusProvider.get();  
    instance.syncModel = syncModelProvider.get();  
  }

  public static MembersInjector<SendingSpermPool> create(Provider<EventBus> eventBusProvider, Provider<SyncModel> syncModelProvider) {  
      return new SendingSpermPool_MembersInjector(eventBusProvider, syncModelProvider);
  }
}
