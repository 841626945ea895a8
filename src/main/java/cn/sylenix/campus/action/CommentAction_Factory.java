/*
 * Creates CommentAction objects. get delegates to createAndInject, which first takes a RestAdapter
 * from its provider for the constructor and only then runs the members injector on the new object.
 * Constructor injection therefore happens before field injection, so injected fields are still
 * null while the CommentAction constructor runs.
 */
package cn.sylenix.campus.action;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final  class CommentAction_Factory implements Factory<CommentAction> {
  private final MembersInjector<CommentAction> membersInjector;
  private final Provider<RestAdapter> restAdapterProvider;

  @Override
  public CommentAction get() {
    return createAndInject();
  }

  public  CommentAction_Factory(
      MembersInjector<CommentAction> membersInjector, 
      Provider<RestAdapter> restAdapterProvider) {    
    assert membersInjector != null;
    this.membersInjector = membersInjector;    
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
  }

  public CommentAction createAndInject() {
    CommentAction instance = new CommentAction(restAdapterProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CommentAction> create(
      MembersInjector<CommentAction> membersInjector, 
      Provider<RestAdapter> restAdapterProvider) {
    return new CommentAction_Factory(membersInjector, restAdapterProvider);
  }
}
