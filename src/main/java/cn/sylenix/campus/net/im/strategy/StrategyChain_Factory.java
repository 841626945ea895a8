/*
 * Dagger factory held as a single enum constant; each get() builds a new StrategyChain.
 */
package cn.sylenix.campus.net.im.strategy;

import dagger.internal.Factory;

public enum StrategyChain_Factory implements Factory<StrategyChain> {
  INSTANCE;

  @Override public StrategyChain get() {  
    return new StrategyChain();
  }

  public static Factory<StrategyChain> create() {
    return INSTANCE;
  }
}
