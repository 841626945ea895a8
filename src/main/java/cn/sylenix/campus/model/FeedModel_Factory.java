/*
 * Builds `FeedModel` instances for Dagger. It calls the no-argument constructor, then runs the
 * stored members injector on the new instance before returning it.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FeedModel_Factory implements Factory<FeedModel> {
  private final MembersInjector<FeedModel> membersInjector;

  public FeedModel_Factory(MembersInjector<FeedModel> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public FeedModel get() {  
    FeedModel instance = new FeedModel();
    // Injection runs after construction.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FeedModel> create(MembersInjector<FeedModel> membersInjector) {  
    return new FeedModel_Factory(membersInjector);
  }
}
