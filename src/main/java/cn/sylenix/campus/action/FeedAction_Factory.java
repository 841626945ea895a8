/*
 * Builds FeedAction objects for Dagger: each get() constructs a new FeedAction and then runs the
 * members injector on it, so the object it returns already has its service and model fields set.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FeedAction_Factory implements Factory<FeedAction> {
  private final MembersInjector<FeedAction> membersInjector;

  public FeedAction_Factory(MembersInjector<FeedAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public FeedAction get() {
    return createInstance();
  }

  public FeedAction createInstance() {
    FeedAction instance = new FeedAction();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FeedAction> create(MembersInjector<FeedAction> membersInjector) {
    return new FeedAction_Factory(membersInjector);
  }
}
