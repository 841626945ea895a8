/*
 * Builds UpdateAction for the graph: each get() creates an instance and injects its update service
 * before returning it.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class UpdateAction_Factory implements Factory<cn.sylenix.campus.action.UpdateAction> {
  private final MembersInjector<cn.sylenix.campus.action.UpdateAction> membersInjector;

  public UpdateAction_Factory(MembersInjector<cn.sylenix.campus.action.UpdateAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public cn.sylenix.campus.action.UpdateAction get() {
    cn.sylenix.campus.action.UpdateAction instance = new cn.sylenix.campus.action.UpdateAction();
    // The constructor sets nothing, so the service is null until this call sets it.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<cn.sylenix.campus.action.UpdateAction> create(MembersInjector<cn.sylenix.campus.action.UpdateAction> membersInjector) {
    return new UpdateAction_Factory(membersInjector);
  }
}
