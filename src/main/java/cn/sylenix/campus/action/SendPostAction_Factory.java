/*
 * Builds SendPostAction for the graph: every get() creates a new instance and fills its injected
 * fields before returning it.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SendPostAction_Factory implements Factory<cn.sylenix.campus.action.SendPostAction> {
  private final MembersInjector<cn.sylenix.campus.action.SendPostAction> membersInjector;

  public SendPostAction_Factory(MembersInjector<cn.sylenix.campus.action.SendPostAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public cn.sylenix.campus.action.SendPostAction get() {
    cn.sylenix.campus.action.SendPostAction instance = new cn.sylenix.campus.action.SendPostAction();
    // The constructor sets nothing, so the fields stay null until this call fills them.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<cn.sylenix.campus.action.SendPostAction> create(MembersInjector<cn.sylenix.campus.action.SendPostAction> membersInjector) {
    return new SendPostAction_Factory(membersInjector);
  }
}
