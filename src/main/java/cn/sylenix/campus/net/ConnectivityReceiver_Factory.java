/*
 * Dagger factory that constructs a ConnectivityReceiver and then runs the supplied members
 * injector on it, so injected fields are filled before the instance is returned. Each get call
 * builds a new receiver.
 */
package cn.sylenix.campus.net;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConnectivityReceiver_Factory implements Factory<ConnectivityReceiver> {
  private final MembersInjector<ConnectivityReceiver> membersInjector;

  @Override
  public ConnectivityReceiver get() {
    return createInstance();
  }

  public ConnectivityReceiver_Factory(MembersInjector<ConnectivityReceiver> membersInjector) {
    // The assert runs only when assertions are enabled; otherwise a null injector surfaces later,
    // at injectMembers.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public ConnectivityReceiver createInstance() {
    ConnectivityReceiver instance = new ConnectivityReceiver();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConnectivityReceiver> create(
      MembersInjector<ConnectivityReceiver> membersInjector) {
    return new ConnectivityReceiver_Factory(membersInjector);
  }
}
