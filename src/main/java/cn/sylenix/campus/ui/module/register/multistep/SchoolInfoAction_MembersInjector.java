/*
 * Fills the @Inject fields of a SchoolInfoAction. The superclass injector handles the fields
 * declared in Action first, and then registerModel is taken from its provider. A null instance is
 * rejected with a NullPointerException before anything is set. SchoolInfoAction_Factory calls
 * injectMembers right after construction, and each call asks the provider again, so whether
 * actions share one RegisterModel depends on how that provider is scoped.
 */
package cn.sylenix.campus.ui.module.register.multistep;

import cn.sylenix.campus.action.Action;
import cn.sylenix.campus.model.RegisterModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchoolInfoAction_MembersInjector implements MembersInjector<SchoolInfoAction> {
  private final MembersInjector<Action> superInjector;
  private final Provider<RegisterModel> registerModelProvider;

  public SchoolInfoAction_MembersInjector(MembersInjector<Action> superInjector, Provider<RegisterModel> registerModelProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;  
    assert registerModelProvider != null;
    this.registerModelProvider = registerModelProvider;  
  }

  @Override
  public void injectMembers(SchoolInfoAction instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    superInjector.injectMembers(instance);  
    instance.registerModel = registerModelProvider.get();  
  }

  public static MembersInjector<SchoolInfoAction> create(MembersInjector<Action> superInjector, Provider<RegisterModel> registerModelProvider) {  
    return new SchoolInfoAction_MembersInjector(superInjector, registerModelProvider);
  }
}
