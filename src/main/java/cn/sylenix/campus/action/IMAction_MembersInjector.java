/*
 * Assigns IMAction's three injected fields from Dagger providers, after first running the Action
 * base-class injector on the same instance. The static create() only forwards its four arguments
 * to the constructor, whose assert checks apply only when Java assertions are enabled.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.im.Poster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IMAction_MembersInjector implements MembersInjector<IMAction> {
  private final MembersInjector<Action> actionMembersInjector;
  private final Provider<IMModel> imModelProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<Poster> posterProvider;

  public IMAction_MembersInjector(
      MembersInjector<Action> actionMembersInjector,
      Provider<IMModel> imModelProvider,
      Provider<UserModel> userModelProvider,
      Provider<Poster> posterProvider) {
    assert actionMembersInjector != null;
    this.actionMembersInjector = actionMembersInjector;
    assert imModelProvider != null;
    this.imModelProvider = imModelProvider;
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert posterProvider != null;
    this.posterProvider = posterProvider;
  }

  @Override
  public void injectMembers(IMAction instance) {
    // A null target throws NullPointerException before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected first; then each provider's get() is called once per injectMembers
    // call, and the result is stored in the matching field.
    actionMembersInjector.injectMembers(instance);
    instance.imModel = imModelProvider.get();
    instance.userModel = userModelProvider.get();
    instance.poster = posterProvider.get();
  }

  public static MembersInjector<IMAction> create(
      MembersInjector<Action> actionMembersInjector,
      Provider<IMModel> imModelProvider,
      Provider<UserModel> userModelProvider,
      Provider<Poster> posterProvider) {
    return new IMAction_MembersInjector(actionMembersInjector, imModelProvider, userModelProvider, posterProvider);
  }
}
