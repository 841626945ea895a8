/*
 * Produces IMAction objects for Dagger: get() creates a new IMAction through its empty constructor
 * and runs the members injector, so imModel, userModel and poster are set before the instance is
 * returned.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class IMAction_Factory implements Factory<IMAction> {
  private final MembersInjector<IMAction> membersInjector;

  public IMAction_Factory(MembersInjector<IMAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public IMAction get() {
    return createInstance();
  }

  public IMAction createInstance() {
    IMAction instance = new IMAction();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<IMAction> create(MembersInjector<IMAction> membersInjector) {
    return new IMAction_Factory(membersInjector);
  }
}
