/*
 * Sets NoticeAction's injected fields. injectMembers first runs the Action injector for the
 * inherited fields, then assigns noticeService, accountModel and noticeModel from their providers.
 * Each call asks every provider again, so whether instances are shared depends on how each
 * provider is scoped.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.NoticeModel;
import cn.sylenix.campus.net.http.services.NoticeService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeAction_MembersInjector implements MembersInjector<NoticeAction> {
  private final MembersInjector<Action> superInjector;
  private final Provider<NoticeService> noticeServiceProvider;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<NoticeModel> noticeModelProvider;

  public NoticeAction_MembersInjector(MembersInjector<Action> superInjector, Provider<NoticeService> noticeServiceProvider, Provider<AccountModel> accountModelProvider, Provider<NoticeModel> noticeModelProvider) {  
    // These asserts only check when JVM assertions are enabled; otherwise a null provider surfaces
    // later in injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert noticeServiceProvider != null;
    this.noticeServiceProvider = noticeServiceProvider;
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
    assert noticeModelProvider != null;
    this.noticeModelProvider = noticeModelProvider;
  }

  @Override
  public void injectMembers(NoticeAction instance) {
    // Rejects null up front with a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs first, so inherited fields are set before the subclass fields.
    superInjector.injectMembers(instance);
    instance.noticeService = noticeServiceProvider.get();
    instance.accountModel = accountModelProvider.get();
    instance.noticeModel = noticeModelProvider.get();
  }

  public static MembersInjector<NoticeAction> create(MembersInjector<Action> superInjector, Provider<NoticeService> noticeServiceProvider, Provider<AccountModel> accountModelProvider, Provider<NoticeModel> noticeModelProvider) {
    return new NoticeAction_MembersInjector(superInjector, noticeServiceProvider, accountModelProvider, noticeModelProvider);
  }
}
