/*
 * Builds a SendingSpermPool for Dagger. get calls newInstance, which runs the constructor, and the
 * constructor already schedules the timeout task. eventBus and syncModel are injected only
 * afterwards through the members injector. Each call yields a new pool.
 */
package cn.sylenix.campus.net.websocket;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SendingSpermPool_Factory implements Factory<SendingSpermPool> {
  private final MembersInjector<SendingSpermPool> membersInjector;

  @Override
  public SendingSpermPool get() {
    return newInstance();
  }

  public SendingSpermPool_Factory(MembersInjector<SendingSpermPool> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public SendingSpermPool newInstance() {
    SendingSpermPool sendingSpermPool = new SendingSpermPool();  
    membersInjector.injectMembers(sendingSpermPool);
    return sendingSpermPool;  
  }

  public static Factory<SendingSpermPool> create(MembersInjector<SendingSpermPool> membersInjector) {
    return new SendingSpermPool_Factory(membersInjector);  
  }
}
