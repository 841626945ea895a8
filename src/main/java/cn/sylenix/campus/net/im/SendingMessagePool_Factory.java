/*
 * Builds SendingMessagePool instances for Dagger. get() delegates to newInstance(), which
 * constructs a bare pool and then passes it to the stored MembersInjector, so injected fields are
 * filled before the pool is returned.
 */
package cn.sylenix.campus.net.im;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SendingMessagePool_Factory implements Factory<SendingMessagePool> {
  private final MembersInjector<SendingMessagePool> membersInjector;

  @Override
  public SendingMessagePool get() {
    return newInstance();
  }

  public SendingMessagePool_Factory(MembersInjector<SendingMessagePool> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Construction comes before injection, so injected fields such as the event bus are still unset
   * inside the pool's constructor.
   */
  public SendingMessagePool newInstance() {
    SendingMessagePool instance = new SendingMessagePool();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SendingMessagePool> create(MembersInjector<SendingMessagePool> membersInjector) {
    return new SendingMessagePool_Factory(membersInjector);
  }

}
