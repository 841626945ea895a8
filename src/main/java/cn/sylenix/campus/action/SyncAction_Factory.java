/*
 * Builds SyncAction for the graph: each get() creates an instance and injects its fields, and the
 * component's @PerApp scope keeps the one it builds.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SyncAction_Factory implements Factory<cn.sylenix.campus.action.SyncAction> {
  private final MembersInjector<cn.sylenix.campus.action.SyncAction> membersInjector;

  public SyncAction_Factory(MembersInjector<cn.sylenix.campus.action.SyncAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public cn.sylenix.campus.action.SyncAction get() {
    cn.sylenix.campus.action.SyncAction instance = new cn.sylenix.campus.action.SyncAction();
    // The fields stay null until injection, so the instance is returned only after this call.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<cn.sylenix.campus.action.SyncAction> create(MembersInjector<cn.sylenix.campus.action.SyncAction> membersInjector) {
    return new SyncAction_Factory(membersInjector);
  }
}
