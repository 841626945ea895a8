/*
 * A Dagger factory that builds PhoneStatePref with its no-argument constructor and then runs the
 * members injector on it; each get or createInstance call returns a new object.
 */
package cn.sylenix.campus.ui.widget;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PhoneStatePref_Factory implements Factory<PhoneStatePref> {
  private final MembersInjector<PhoneStatePref> membersInjector;

  @Override
  public PhoneStatePref get() {
    return createInstance();
  }

  public PhoneStatePref_Factory(MembersInjector<PhoneStatePref> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public PhoneStatePref createInstance() {
    PhoneStatePref result = new PhoneStatePref();
    // Injection runs after construction, so injected members are set before the instance is
    // returned.
    membersInjector.injectMembers(result);
    return result;
  }

  public static Factory<PhoneStatePref> create(MembersInjector<PhoneStatePref> membersInjector) {
    return new PhoneStatePref_Factory(membersInjector);
  }
}
