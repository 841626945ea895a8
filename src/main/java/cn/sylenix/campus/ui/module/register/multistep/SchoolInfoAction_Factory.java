/*
 * Builds SchoolInfoAction instances for Dagger. get first constructs the action with a RestAdapter
 * from the provider, which creates the Retrofit service. It then runs the members injector to fill
 * the @Inject fields, including registerModel. The order matters: fetchSchoolInfo reads
 * registerModel, so an instance made only by the constructor is not ready to use. The
 * constructor's asserts run only when assertions are enabled.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class SchoolInfoAction_Factory implements Factory<SchoolInfoAction> {
  private final MembersInjector<SchoolInfoAction> membersInjector;
  private final Provider<RestAdapter> adapterProvider;

  @Override
  public SchoolInfoAction get() {
    return newInjectedInstance();
  }

  public SchoolInfoAction_Factory(MembersInjector<SchoolInfoAction> membersInjector, Provider<RestAdapter> adapterProvider){
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public SchoolInfoAction newInjectedInstance() {
    SchoolInfoAction instance = new SchoolInfoAction(adapterProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SchoolInfoAction> create(MembersInjector<SchoolInfoAction> membersInjector, Provider<RestAdapter> adapterProvider) {
    return new SchoolInfoAction_Factory(membersInjector, adapterProvider);
  }
}
