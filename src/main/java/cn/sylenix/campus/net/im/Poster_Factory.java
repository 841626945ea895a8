/*
 * Builds a Poster for Dagger. get calls createInstance, which runs the no-argument constructor and
 * then fills the injected fields through the MembersInjector, so every call returns a new, fully
 * injected instance.
 */
package cn.sylenix.campus.net.im;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class Poster_Factory implements Factory<Poster> {
  private final MembersInjector<Poster> membersInjector;

  public Poster_Factory(MembersInjector<Poster> membersInjector) {
    // This check runs only when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public Poster get() {
    return createInstance();
  }


  public Poster createInstance() {
    Poster instance = new Poster();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<Poster> create(MembersInjector<Poster> membersInjector) {
    return new Poster_Factory(membersInjector);
  }
}
