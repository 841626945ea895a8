/*
 * Builds AccountAction for Dagger: get() calls createAccountAction, which runs the empty
 * constructor and then the members injector, so every injected field is set before the instance is
 * returned.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AccountAction_Factory implements Factory {
  private final MembersInjector<AccountAction> membersInjector;

  @Override
public Object get() {
    return createAccountAction();
  }

  public AccountAction_Factory(MembersInjector<AccountAction> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public AccountAction createAccountAction() {
    AccountAction instance = new AccountAction();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AccountAction> create(MembersInjector<AccountAction> membersInjector) {
    return new AccountAction_Factory(membersInjector);
  }
}
