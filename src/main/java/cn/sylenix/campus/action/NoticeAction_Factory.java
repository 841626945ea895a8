/*
 * Supplies NoticeAction instances: get() delegates to createInstance, which constructs a new
 * NoticeAction and runs the given MembersInjector on it before returning. Each call yields a
 * fresh, injected object.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class NoticeAction_Factory implements Factory<NoticeAction> {
  private final MembersInjector<NoticeAction> membersInjector;

  @Override
  public NoticeAction get() {
    return createInstance();
  }

  public NoticeAction_Factory(MembersInjector<NoticeAction> membersInjector) {  
    // This assert only checks when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public NoticeAction createInstance() {
    NoticeAction instance = new NoticeAction();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NoticeAction> create(MembersInjector<NoticeAction> membersInjector) {
    return new NoticeAction_Factory(membersInjector);
  }
}
