/*
 * Promise whose process runs on the main looper regardless of the executor set by withExecutor.
 */
package cn.sylenix.campus.promise;

import java.util.concurrent.Executor;

public abstract class PromiseM<Paramter, Result> extends Promise<Paramter, Result> {
  @Override
  protected Executor getExecutor() {
    return Pot.getMainExecutor();
  }
}
