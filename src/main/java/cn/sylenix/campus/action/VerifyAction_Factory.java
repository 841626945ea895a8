/*
 * Builds VerifyAction objects for the Dagger graph. get() calls the no-argument constructor, then
 * passes the new object to the stored members injector, so each call yields a fresh, fully
 * injected instance.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class VerifyAction_Factory implements Factory<cn.sylenix.campus.action.VerifyAction> {
  private final MembersInjector<cn.sylenix.campus.action.VerifyAction> membersInjector;

  public VerifyAction_Factory(MembersInjector<cn.sylenix.campus.action.VerifyAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public cn.sylenix.campus.action.VerifyAction get() {
    cn.sylenix.campus.action.VerifyAction instance = new cn.sylenix.campus.action.VerifyAction();
    // Injection runs only after construction, so the constructor itself cannot rely on injected
    // fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<cn.sylenix.campus.action.VerifyAction> create(MembersInjector<cn.sylenix.campus.action.VerifyAction> membersInjector) {
    return new VerifyAction_Factory(membersInjector);
  }
}
