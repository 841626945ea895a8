/*
 * Builds CampusAction objects for Dagger. get delegates to createAndInject, which calls the
 * no-argument constructor and then passes the new object to the supplied MembersInjector, so its
 * injected fields are filled before it is returned.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final  class CampusAction_Factory implements Factory<CampusAction> {
  private final MembersInjector<CampusAction> membersInjector;

  @Override
  public CampusAction get() {
    return createAndInject();
  }

  public  CampusAction_Factory(
      MembersInjector<CampusAction> membersInjector) {    
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public CampusAction createAndInject() {
    CampusAction instance = new CampusAction();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CampusAction> create(
      MembersInjector<CampusAction> membersInjector) {
    return new CampusAction_Factory(membersInjector);
  }
}
