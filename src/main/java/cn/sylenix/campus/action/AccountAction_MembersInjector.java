/*
 * Fills AccountAction's injected fields through Dagger's MembersInjector interface. injectMembers
 * first hands the instance to the Action injector for the base-class fields (EventBus, Gson,
 * ExecutorManager). It then takes one object from each of the six providers for the service and
 * model fields. Since the providers are asked again on every call, whether instances are shared
 * depends on how those providers are scoped.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.http.services.AccountService;
import cn.sylenix.campus.net.http.services.FriendService;
import cn.sylenix.campus.net.http.services.HttpsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountAction_MembersInjector implements MembersInjector<AccountAction> {
  private final MembersInjector<Action> actionMembersInjector;
  private final Provider<AccountService> accountServiceProvider;
  private final Provider<HttpsService> httpsServiceProvider;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<FriendService> friendServiceProvider;
  private final Provider<NoticeModel> noticeModelProvider;

  public AccountAction_MembersInjector(MembersInjector<Action> actionMembersInjector,
      Provider<AccountService> accountServiceProvider,
      Provider<HttpsService> httpsServiceProvider,
      Provider<AccountModel> accountModelProvider,
      Provider<UserModel> userModelProvider,
      Provider<FriendService> friendServiceProvider,
      Provider<NoticeModel> noticeModelProvider) {  
    // These asserts only run when Java assertions are enabled; without them a null provider is
    // stored and fails with NullPointerException at its first get().
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;  
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;  
    assert httpsServiceProvider != null;
    this.httpsServiceProvider = httpsServiceProvider;  
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;  
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;  
    assert friendServiceProvider != null;
    this.friendServiceProvider = friendServiceProvider;  
    assert noticeModelProvider != null;
    this.noticeModelProvider = noticeModelProvider;
  }

  @Override
  public void injectMembers(AccountAction instance) {
    // The null check comes before any provider is asked, so a null target fails without side
    // effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class fields are set first, then the subclass fields, in declaration order.
    actionMembersInjector.injectMembers(instance);
    instance.accountService = accountServiceProvider.get();
    instance.httpsService = httpsServiceProvider.get();
    instance.accountModel = accountModelProvider.get();
    instance.userModel = userModelProvider.get();
    instance.friendService = friendServiceProvider.get();
    instance.noticeModel = noticeModelProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<AccountAction> create(MembersInjector<Action> actionMembersInjector,
      Provider<AccountService> accountServiceProvider,
      Provider<HttpsService> httpsServiceProvider,
      Provider<AccountModel> accountModelProvider,
      Provider<UserModel> userModelProvider,
      Provider<FriendService> friendServiceProvider,
      Provider<NoticeModel> noticeModelProvider) {  
      return new AccountAction_MembersInjector(actionMembersInjector, accountServiceProvider, httpsServiceProvider, accountModelProvider, userModelProvider, friendServiceProvider, noticeModelProvider);
  }
}
