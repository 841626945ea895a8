/*
 * Builds UpyunAction for the graph: each get() creates an instance and injects its two services
 * before returning it.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class UpyunAction_Factory implements Factory<cn.sylenix.campus.action.UpyunAction> {
  private final MembersInjector<cn.sylenix.campus.action.UpyunAction> membersInjector;

  public UpyunAction_Factory(MembersInjector<cn.sylenix.campus.action.UpyunAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public cn.sylenix.campus.action.UpyunAction get() {
    cn.sylenix.campus.action.UpyunAction instance = new cn.sylenix.campus.action.UpyunAction();
    // The constructor sets nothing, so both services stay null until this call sets them.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<cn.sylenix.campus.action.UpyunAction> create(MembersInjector<cn.sylenix.campus.action.UpyunAction> membersInjector) {
    return new UpyunAction_Factory(membersInjector);
  }
}
