/*
 * Error handler whose reject runs on the main looper instead of the bound step's executor.
 */
package cn.sylenix.campus.promise;

import java.util.concurrent.Executor;

public abstract class OnRejectedM extends OnRejected {
  @Override
  public Executor getExecutor() {
    return Pot.getMainExecutor();
  }
}
