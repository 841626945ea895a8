/*
 * Supplies LinkAction objects to the Dagger graph. Each get() constructs a new LinkAction with the
 * no-argument constructor, runs the members injector on it, then returns it.
 */
package cn.sylenix.campus.action.link;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LinkAction_Factory implements Factory<LinkAction> {
  private final MembersInjector<LinkAction> membersInjector;

  public LinkAction_Factory(MembersInjector<LinkAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public LinkAction get() {
    LinkAction instance = new LinkAction();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LinkAction> create(MembersInjector<LinkAction> membersInjector) {
    return new LinkAction_Factory(membersInjector);
  }
}
