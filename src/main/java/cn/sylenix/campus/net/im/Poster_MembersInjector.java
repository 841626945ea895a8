/*
 * Sets the three injected fields of a Poster from Dagger providers. Each injectMembers call asks
 * every provider for a value, so a provider that returns a new object per call gives each Poster
 * its own instance. The providers are held for the injector's lifetime, and create is a static
 * shortcut for the constructor.
 */
package cn.sylenix.campus.net.im;

import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.IMModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Poster_MembersInjector implements MembersInjector<Poster> {
  private final Provider<SendingMessagePool> sendingMessagePoolProvider;
  private final Provider<AccountModel> accountModelProvider;
  private final Provider<IMModel> imModelProvider;

  public Poster_MembersInjector(Provider<SendingMessagePool> sendingMessagePoolProvider, Provider<AccountModel> accountModelProvider, Provider<IMModel> imModelProvider) {
    // These checks run only when JVM assertions are enabled.
    assert sendingMessagePoolProvider != null;
    this.sendingMessagePoolProvider = sendingMessagePoolProvider;
    assert accountModelProvider != null;
    this.accountModelProvider = accountModelProvider;
    assert imModelProvider != null;
    this.imModelProvider = imModelProvider;
  }

  @Override
  public void injectMembers(Poster instance) {
    // A null target fails at once with NullPointerException, before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sendingMessagePool = sendingMessagePoolProvider.get();
    instance.accountModel = accountModelProvider.get();
    instance.imModel = imModelProvider.get();
  }

  public static MembersInjector<Poster> create(Provider<SendingMessagePool> sendingMessagePoolProvider, Provider<AccountModel> accountModelProvider, Provider<IMModel> imModelProvider) {
    return new Poster_MembersInjector(sendingMessagePoolProvider, accountModelProvider, imModelProvider);
  }
}
