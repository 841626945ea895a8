/*
 * Supplies SearchAction instances: get() delegates to createInstance, which constructs a new
 * SearchAction and runs the given MembersInjector on it before returning. Each call yields a
 * fresh, injected object.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SearchAction_Factory implements Factory<SearchAction> {
  private final MembersInjector<SearchAction> membersInjector;

  @Override
  public SearchAction get() {
    return createInstance();
  }

  public SearchAction_Factory(MembersInjector<SearchAction> membersInjector) {  
    // This assert only checks when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public SearchAction createInstance() {
    SearchAction instance = new SearchAction();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SearchAction> create(MembersInjector<SearchAction> membersInjector) {
    return new SearchAction_Factory(membersInjector);
  }
}
