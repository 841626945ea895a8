/*
 * Builds PushAction instances for injection: each get constructs a new PushAction with a
 * RestAdapter from its provider, then runs the members injector to fill the injected fields.
 */
package cn.sylenix.campus.push;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class PushAction_Factory implements Factory<PushAction> {
  private final MembersInjector<PushAction> membersInjector;

  private final Provider<RestAdapter> restAdapterProvider;

  public PushAction_Factory(
      MembersInjector<PushAction> membersInjector,
      Provider<RestAdapter> restAdapterProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public PushAction get() {
    return newPushAction();
  }

  public static Factory<PushAction> create(
      MembersInjector<PushAction> membersInjector,
      Provider<RestAdapter> restAdapterProvider) {
    return new PushAction_Factory(membersInjector, restAdapterProvider);
  }

  public PushAction newPushAction() {
    PushAction instance = new PushAction(restAdapterProvider.get());
    // Runs after the constructor, so accountModel and pushPref are still null inside the
    // constructor and are set before the instance is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }
}
