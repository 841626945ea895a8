/*
 * Fills SendPostAction's injected fields from providers. It first sets the fields SendPostAction
 * inherits from Action, through the Action injector, and then its own feed service, account model
 * and feed model. Each provider's get() is called on every injection, so a scoped provider hands
 * back its shared object and an unscoped one builds a new one.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.net.http.services.FeedService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendPostAction_MembersInjector implements MembersInjector<cn.sylenix.campus.action.SendPostAction> {
  private final MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector;
  private final Provider<FeedService> feedServiceProvider;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<FeedModel> feedModelProvider;

  public SendPostAction_MembersInjector(
      MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector,
      Provider<FeedService> feedServiceProvider,
      Provider<AccountModel> accountModelProvider,
      Provider<FeedModel> feedModelProvider) {
    // The asserts only check when Java assertions are enabled; with them off, a null provider
    // shows up later as a NullPointerException during injection.
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;
    assert feedServiceProvider != null;
    this.feedServiceProvider = feedServiceProvider;
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
    assert feedModelProvider != null;
    this.feedModelProvider = feedModelProvider;
  }

  @Override
  public void injectMembers(cn.sylenix.campus.action.SendPostAction instance) {
    // A null target fails at once rather than partway through filling the fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields go in first, so Action's members are set before SendPostAction's own.
    actionMembersInjector.injectMembers(instance);
    instance.feedService = feedServiceProvider.get();
    instance.accountModel = accountModelProvider.get();
    instance.feedModel = feedModelProvider.get();
  }

  public static MembersInjector<cn.sylenix.campus.action.SendPostAction> create(
      MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector,
      Provider<FeedService> feedServiceProvider,
      Provider<AccountModel> accountModelProvider,
      Provider<FeedModel> feedModelProvider) {
    return new SendPostAction_MembersInjector(actionMembersInjector, feedServiceProvider, accountModelProvider, feedModelProvider);
  }
}
