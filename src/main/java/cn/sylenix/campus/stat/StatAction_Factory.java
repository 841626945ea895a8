/*
 * Supplies StatAction instances for Dagger. Each get call builds a new StatAction from the
 * RestAdapter that the provider returns, then runs the members injector on it before returning it.
 * The constructor's null checks are Java assert statements, so they run only when assertions are
 * enabled.
 */
package cn.sylenix.campus.stat;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class StatAction_Factory implements Factory<StatAction> {
  private final MembersInjector<StatAction> membersInjector;
  private final Provider<RestAdapter> restAdapterProvider;

  public StatAction_Factory(
      MembersInjector<StatAction> membersInjector, Provider<RestAdapter> restAdapterProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public StatAction get() {
    StatAction instance = new StatAction(restAdapterProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<StatAction> create(
      MembersInjector<StatAction> membersInjector, Provider<RestAdapter> restAdapterProvider) {
    return new StatAction_Factory(membersInjector, restAdapterProvider);
  }
}
