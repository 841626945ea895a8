/*
 * Chainable asynchronous step: each promise runs process on its executor, stores the result and
 * schedules its single next promise with that result as input. then links the next step, hands it
 * this step's executor and attaches an optional error handler to it; if this step has already
 * finished, the next one is scheduled at once, otherwise run schedules it after process returns. A
 * throwing process goes to the step's OnRejected, or is only logged.
 */
package cn.sylenix.campus.promise;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Executor;

import timber.log.Timber;

/**
 * 实现了Promise的一般功能
 * <p>
 */
public abstract class Promise<Parameter, Result> implements Runnable {
  Promise<Result, ?> next;
  Parameter input = null;
  Result result = null;
  boolean done = false;
  Executor executor;
  OnRejected onRejected;

  /**
   * 注册下一个Promise的 Promise
   */
  public synchronized <NextResult> Promise<Result, NextResult> then(
      @NonNull Promise<Result, NextResult> promise,
      @Nullable OnRejected onRejected) {

    if (this.next != null) {
      // promise已经注册，是否还需要注册新的下一个promise，是否抛错合理？
    }

    // The next step inherits this executor, so a whole chain shares the root's executor unless a
    // subclass overrides getExecutor.
    next = promise.withExecutor(executor);

    // 注册对应的onRejected到step promise
    if (onRejected != null) {
      // The handler registered here guards the promise passed in, not this one.
      next.onRejected = onRejected.attach(next);
    }
    if (done) {
      // 当前promise已完成，直接进入下一个
      propagate();
    }
    // Returns the new tail so further then calls extend the chain.
    return promise;
  }

  public <NextResult> Promise<Result, NextResult> then(@NonNull Promise<Result, NextResult> promise) {
    return then(promise, null);
  }

  public Promise<Parameter, Result> withExecutor(Executor executorService) {
    this.executor = executorService;
    if (this.executor == null) {
      this.executor = Pot.getExecutorService();
    }
    return this;
  }

  /**
   * 开始执行
   */
  protected void schedule() {
    try {
      getExecutor().execute(this);
    } catch (Throwable t) {
      Timber.e(t, "wtf");
    }
  }

  @Override
  public void run() {
    try {
      // 实际的执行逻辑，失败的时候，可以注册 onRejected 处理异常情况
      result = process(input);
      // Holding the lock keeps then from slipping in a new next between propagate and done, so
      // each next is scheduled once.
      synchronized (this) {
        propagate();
        done = true;
      }
    } catch (Throwable t) {
      if (onRejected != null) {
        onRejected.reject(t);
      } else {
        Timber.e(t, "promise rejected without handler");
      }
    } finally {
      synchronized (this) {
        done = true;
      }
    }
  }

  /**
   * 进入下一个Promise
   */
  void propagate() {
    if (next != null) {
      next.input = result;
      next.schedule();
    }
  }

  /**
   * 处理逻辑
   *
   * @param input 上一个Promise的结果
   * @return 处理结果
   */
  public abstract Result process(Parameter input) throws Exception;

  /**
   * 获取的executor
   *
   * @return 执行器
   */
  protected Executor getExecutor() {
    Timber.tag("同步图片").d("使用executor %s", this.executor);
    return this.executor;
  }

  public static final class NO_OP extends Promise<Void, Void> {
    public NO_OP() {
      done = true;
    }

    @Override
    public Void process(Void input) {
      return null;
    }
  }
}
