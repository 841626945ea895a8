/*
 * Fills UpdateAction's injected members: first the fields inherited from Action through the Action
 * injector, then the update service from its provider, whose get() is called on each injection.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.net.http.services.UpdateService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateAction_MembersInjector implements MembersInjector<cn.sylenix.campus.action.UpdateAction> {
  private final MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector;
  private final Provider<UpdateService> updateServiceProvider;

  public UpdateAction_MembersInjector(
      MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector,
      Provider<UpdateService> updateServiceProvider) {
    // These asserts only run with Java assertions enabled.
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;
    assert updateServiceProvider != null;
    this.updateServiceProvider = updateServiceProvider;
  }

  @Override
  public void injectMembers(cn.sylenix.campus.action.UpdateAction instance) {
    // A null target fails before any member is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Action's members go in before UpdateAction's own service.
    actionMembersInjector.injectMembers(instance);
    instance.updateService = updateServiceProvider.get();
  }

  public static MembersInjector<cn.sylenix.campus.action.UpdateAction> create(
      MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector,
      Provider<UpdateService> updateServiceProvider) {
    return new UpdateAction_MembersInjector(actionMembersInjector, updateServiceProvider);
  }
}
