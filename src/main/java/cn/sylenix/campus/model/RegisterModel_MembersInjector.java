/*
 * Fills RegisterModel's injected fields: injectMembers first runs the injector for BaseModel's
 * fields, then sets accountModel from the provider. The provider is asked on every call, so
 * whether models share one AccountModel depends on that provider.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterModel_MembersInjector
  implements MembersInjector<RegisterModel>
{
  private final MembersInjector<BaseModel> baseInjector;
  private final Provider<AccountModel> accountModelProvider;

  public RegisterModel_MembersInjector(MembersInjector<BaseModel> paramMembersInjector, Provider<AccountModel> paramProvider)
  {
    assert (paramMembersInjector != null);
    this.baseInjector = paramMembersInjector;
    assert (paramProvider != null);
    this.accountModelProvider = paramProvider;
  }

  @Override
  public void injectMembers(RegisterModel paramRegisterModel)
  {
    // Rejects a null target before either injector runs, so no partial injection can happen.
    if (paramRegisterModel == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    this.baseInjector.injectMembers(paramRegisterModel);
    paramRegisterModel.accountModel = this.accountModelProvider.get();
  }

  public static MembersInjector<RegisterModel> create(MembersInjector<BaseModel> paramMembersInjector, Provider<AccountModel> paramProvider)
  {
    return new RegisterModel_MembersInjector(paramMembersInjector, paramProvider);
  }
}
