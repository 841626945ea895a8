/*
 * Fills the injectable fields of a VerifyAction. injectMembers first delegates to the injector for
 * the Action base type, then takes one value from each of five providers and assigns it to the
 * matching field. The providers are fixed at construction and are asked again on every
 * injectMembers call. Whether the same object is handed out each time depends on how each provider
 * is scoped.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.http.services.HttpsService;
import cn.sylenix.campus.net.http.services.VerifyService;
import cn.sylenix.campus.push.PushAction;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyAction_MembersInjector
    implements MembersInjector<cn.sylenix.campus.action.VerifyAction> {
  private final MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<VerifyService> verifyServiceProvider;
  private final Provider<HttpsService> httpsServiceProvider;
  private final Provider<PushAction> pushActionProvider;

  public VerifyAction_MembersInjector(
      MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector,
      Provider<AccountModel> accountModelProvider,
      Provider<UserModel> userModelProvider,
      Provider<VerifyService> verifyServiceProvider,
      Provider<HttpsService> httpsServiceProvider,
      Provider<PushAction> pushActionProvider) {
    // These assertions check the arguments only when the JVM runs with assertions enabled.
    // Otherwise a null argument surfaces later as a NullPointerException inside injectMembers.
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert verifyServiceProvider != null;
    this.verifyServiceProvider = verifyServiceProvider;
    assert httpsServiceProvider != null;
    this.httpsServiceProvider = httpsServiceProvider;
    assert pushActionProvider != null;
    this.pushActionProvider = pushActionProvider;
  }

  @Override
  public void injectMembers(cn.sylenix.campus.action.VerifyAction instance) {
    // A null target is rejected before any field is touched, instead of failing part-way through
    // the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass ones, so the Action part is complete
    // when VerifyAction's own fields are set.
    actionMembersInjector.injectMembers(instance);
    instance.accountModel = accountModelProvider.get();
    instance.userModel = userModelProvider.get();
    instance.verifyService = verifyServiceProvider.get();
    instance.httpsService = httpsServiceProvider.get();
    instance.pushAction = pushActionProvider.get();
  }

  /**
   * Static entry point that builds the injector through the constructor, so the same null
   * assertions apply.
   */
  public static MembersInjector<cn.sylenix.campus.action.VerifyAction> create(
      MembersInjector<cn.sylenix.campus.action.Action> actionMembersInjector,
      Provider<AccountModel> accountModelProvider,
      Provider<UserModel> userModelProvider,
      Provider<VerifyService> verifyServiceProvider,
      Provider<HttpsService> httpsServiceProvider,
      Provider<PushAction> pushActionProvider) {
    return new VerifyAction_MembersInjector(
        actionMembersInjector,
        accountModelProvider,
        userModelProvider,
        verifyServiceProvider,
        httpsServiceProvider,
        pushActionProvider);
  }
}
