/*
 * Builds PushPref instances for injection: each get creates a new PushPref from the provided
 * Context and then runs the members injector on it, so callers receive a fully injected instance.
 */
package cn.sylenix.campus.push;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushPref_Factory implements Factory<PushPref> {
  private final MembersInjector<PushPref> membersInjector;

  private final Provider<Context> contextProvider;

  public PushPref_Factory(
      MembersInjector<PushPref> membersInjector,
      Provider<Context> contextProvider) {
    // These asserts check the arguments only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushPref get() {
    return newPushPref();
  }

  public static Factory<PushPref> create(
      MembersInjector<PushPref> membersInjector,
      Provider<Context> contextProvider) {
    return new PushPref_Factory(membersInjector, contextProvider);
  }

  public PushPref newPushPref() {
    PushPref instance = new PushPref(contextProvider.get());
    // Injection runs after the constructor, which has already set context and gson.
    membersInjector.injectMembers(instance);
    return instance;
  }
}
