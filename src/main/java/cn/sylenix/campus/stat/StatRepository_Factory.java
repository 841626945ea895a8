/*
 * A single enum factory that returns a new StatRepository on each get call.
 */
package cn.sylenix.campus.stat;

import dagger.internal.Factory;

public enum StatRepository_Factory implements Factory<StatRepository> {
  INSTANCE;

  @Override
  public StatRepository get() {
    return new StatRepository();
  }

  public static Factory<StatRepository> create() {
    return INSTANCE;
  }
}
