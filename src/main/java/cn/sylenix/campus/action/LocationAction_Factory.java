/*
 * Supplies LocationAction instances: get() delegates to createInstance, which builds a new
 * LocationAction with its no-argument constructor and passes it to the given MembersInjector
 * before returning it. Each call therefore yields a fresh, injected object.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LocationAction_Factory implements Factory<LocationAction> {
  private final MembersInjector<LocationAction> membersInjector;

  @Override
  public LocationAction get() {
    return createInstance();
  }

  public LocationAction_Factory(MembersInjector<LocationAction> membersInjector) {  
    // This assert only checks when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public LocationAction createInstance() {
    LocationAction instance = new LocationAction();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LocationAction> create(MembersInjector<LocationAction> membersInjector) {
    return new LocationAction_Factory(membersInjector);
  }
}
