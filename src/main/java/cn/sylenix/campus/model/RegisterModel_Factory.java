/*
 * Supplies RegisterModel objects through the Factory interface: each get() or create() constructs
 * a new RegisterModel and runs the stored members injector on it before returning it.
 */
package cn.sylenix.campus.model;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RegisterModel_Factory implements Factory<RegisterModel> {
  private final MembersInjector<RegisterModel> membersInjector;
  
  public RegisterModel_Factory(MembersInjector<RegisterModel> paramMembersInjector)
  {
    // A Java assert is checked only when assertions are enabled; otherwise a null injector is
    // stored and fails at the first create().
    assert (paramMembersInjector != null);
    this.membersInjector = paramMembersInjector;
  }

  @Override
  public RegisterModel get() { return create(); }

  public RegisterModel create() {
    RegisterModel localRegisterModel = new RegisterModel();
    this.membersInjector.injectMembers(localRegisterModel);
    return localRegisterModel;
  }

  public static Factory<RegisterModel> create(MembersInjector<RegisterModel> paramMembersInjector) {
    return new RegisterModel_Factory(paramMembersInjector);
  }
}
