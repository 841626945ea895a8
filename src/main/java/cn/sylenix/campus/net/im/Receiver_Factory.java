/*
 * Builds a Receiver for Dagger. get calls createInstance, which runs the constructor and so
 * registers the command handlers, and only then injects eventBus through the MembersInjector. Each
 * call creates a new instance.
 */
package cn.sylenix.campus.net.im;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class Receiver_Factory implements Factory<Receiver> {
  private final MembersInjector<Receiver> membersInjector;

  public Receiver_Factory(MembersInjector<Receiver> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public Receiver get() {
    return createInstance();
  }


  public Receiver createInstance() {
    Receiver instance = new Receiver();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<Receiver> create(MembersInjector<Receiver> membersInjector) {
    return new Receiver_Factory(membersInjector);
  }
}
