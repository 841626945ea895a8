/*
 * Builds a new UserModel on every get() or create() and then runs the stored members injector on
 * it; the static create wraps an injector in a new factory.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class UserModel_Factory implements Factory<UserModel> {
  private final MembersInjector<UserModel> membersInjector;
  
  public UserModel_Factory(MembersInjector<UserModel> paramMembersInjector)
  {
    // Checked only when Java assertions are enabled.
    assert (paramMembersInjector != null);
    this.membersInjector = paramMembersInjector;
  }

  @Override
  public UserModel get() { return create(); }

  public UserModel create() {
    UserModel localUserModel = new UserModel();
    this.membersInjector.injectMembers(localUserModel);
    return localUserModel;
  }

  public static Factory<UserModel> create(MembersInjector<UserModel> paramMembersInjector) {
    return new UserModel_Factory(paramMembersInjector);
  }
}
