/*
 * Dagger factory that builds an ExecutorManager through its no-argument constructor, using the
 * enum's single constant as the shared factory.
 */
package cn.sylenix.campus.multithread;

import dagger.internal.Factory;

public enum ExecutorManager_Factory implements Factory<ExecutorManager> {
  INSTANCE;

  @Override
  public ExecutorManager get() {
    return createInstance();
  }

  public ExecutorManager createInstance() {
    return new ExecutorManager();
  }

  public static Factory<ExecutorManager> create() {
    return INSTANCE;
  }
}
