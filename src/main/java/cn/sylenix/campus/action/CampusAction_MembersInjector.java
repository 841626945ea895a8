/*
 * Fills the injected fields of a CampusAction. First the Action superclass injector runs, then
 * campusService, accountModel and feedModel are each set from their own Provider. The four
 * collaborators are fixed at construction. The static create method only wraps the constructor.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.net.http.services.CampusService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final  class CampusAction_MembersInjector implements MembersInjector<CampusAction> {
  private final MembersInjector<Action> actionMembersInjector;
  private final Provider<CampusService> campusServiceProvider;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<FeedModel> feedModelProvider;

  public  CampusAction_MembersInjector(
      MembersInjector<Action> actionMembersInjector, 
      Provider<CampusService> campusServiceProvider, 
      Provider<AccountModel> accountModelProvider, 
      Provider<FeedModel> feedModelProvider) {    
    // These are Java assert statements, so they check anything only when assertions are enabled.
    // Otherwise a null provider shows up later as a NullPointerException inside injectMembers.
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;    
    assert campusServiceProvider != null;
    this.campusServiceProvider = campusServiceProvider;    
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;    
    assert feedModelProvider != null;
    this.feedModelProvider = feedModelProvider;
  }

  @Override
  public void injectMembers(CampusAction instance) {
    // A null target fails at once with an explicit message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so Action's fields are already set if one of the
    // three provider calls below throws. Each call to injectMembers asks every provider for a
    // value once.
    actionMembersInjector.injectMembers(instance);
    instance.campusService = campusServiceProvider.get();
    instance.accountModel = accountModelProvider.get();
    instance.feedModel = feedModelProvider.get();
  }

  public static MembersInjector<CampusAction> create(
      MembersInjector<Action> actionMembersInjector, 
      Provider<CampusService> campusServiceProvider, 
      Provider<AccountModel> accountModelProvider, 
      Provider<FeedModel> feedModelProvider) {
    return new CampusAction_MembersInjector(
        actionMembersInjector, campusServiceProvider, accountModelProvider, feedModelProvider);
  }
}
