/*
 * Fills PushAction's field injections: it first injects everything the Action superclass declares,
 * then sets accountModel and pushPref from their providers. Each injectMembers call takes values
 * from the providers' get, and a null instance is rejected with NullPointerException before
 * anything is touched.
 */
package cn.sylenix.campus.push;

import cn.sylenix.campus.action.Action;
import cn.sylenix.campus.model.AccountModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushAction_MembersInjector implements MembersInjector<PushAction> {
  private final MembersInjector<Action> actionMembersInjector;

  private final Provider<AccountModel> accountModelProvider;

  private final Provider<PushPref> pushPrefProvider;

  public PushAction_MembersInjector(
      MembersInjector<Action> actionMembersInjector,
      Provider<AccountModel> accountModelProvider,
      Provider<PushPref> pushPrefProvider) {
    // These asserts only fire when Java assertions are enabled; otherwise a null provider fails
    // later, at injection time.
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
    assert pushPrefProvider != null;
    this.pushPrefProvider = pushPrefProvider;
  }

  @Override
  public void injectMembers(PushAction instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first so Action's own fields are ready before the subclass ones.
    actionMembersInjector.injectMembers(instance);
    instance.accountModel = accountModelProvider.get();
    instance.pushPref = pushPrefProvider.get();
  }

  public static MembersInjector<PushAction> create(
      MembersInjector<Action> actionMembersInjector,
      Provider<AccountModel> accountModelProvider,
      Provider<PushPref> pushPrefProvider) {
    return new PushAction_MembersInjector(
        actionMembersInjector, accountModelProvider, pushPrefProvider);
  }
}
