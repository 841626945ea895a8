/*
 * Sets the accountModel and syncModel fields of an existing HeaderInterceptor from two providers
 * supplied at construction.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.SyncModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeaderInterceptor_MembersInjector implements MembersInjector<HeaderInterceptor> {
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<SyncModel> syncModelProvider;

  /**
   * Null providers are caught only by these asserts, which run only when assertions are enabled.
   */
  public HeaderInterceptor_MembersInjector(Provider<AccountModel> accountModelProvider, Provider<SyncModel> syncModelProvider) {
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
    assert syncModelProvider != null;
    this.syncModelProvider = syncModelProvider;
  }

  @Override
  public void injectMembers(HeaderInterceptor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.accountModel = accountModelProvider.get();
    instance.syncModel = syncModelProvider.get();
  }

  public static MembersInjector<HeaderInterceptor> create(Provider<AccountModel> accountModelProvider, Provider<SyncModel> syncModelProvider) {
    return new HeaderInterceptor_MembersInjector(accountModelProvider, syncModelProvider);
  }
}
