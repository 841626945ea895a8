/*
 * Error handler for one Promise step: bound to that step, it runs on the step's executor when the
 * step's process throws, and may let the chain continue.
 */
package cn.sylenix.campus.promise;

import java.util.concurrent.Executor;

import timber.log.Timber;

/**
 * Promise抛异常处理
 *
 */
public abstract class OnRejected implements Runnable {

  private Throwable error;
  private Executor executor;
  private Promise promise;

  // 绑定 next promise对应的executor
  public OnRejected attach(Promise promise) {
    this.executor = promise.getExecutor();
    this.promise = promise;
    return this;
  }

  /**
   * 发生错误
   *
   * @param error 错误信息
   */
  public void reject(Throwable error) {
    this.error = error;
    getExecutor().execute(this);
  }

  public Executor getExecutor() {
    return executor;
  }

  public abstract boolean handle(Throwable error);

  @Override
  public void run() {
    try {
      // Continuing hands the failed step's result, null if process threw, on to that step's next
      // promise.
      if (handle(error)) {
        // 返回true表示可以继续
        promise.propagate();
      }
    } catch (Exception e) {
      Timber.e(e, "wtf");
    }
  }
}
