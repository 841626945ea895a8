/*
 * Entry point for building Promise chains and owner of the two executors they use: a shared
 * single-thread background executor and one that posts to the main looper. create wraps an
 * already-finished NO_OP root around an executor, so the first promise attached with then is
 * scheduled at once; chain does this on the background executor.
 */
package cn.sylenix.campus.promise;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Promise 线程管理
 * <p>
 */
public class Pot {

  /**
   * Single thread, so every promise using the default executor runs one at a time in submission
   * order.
   */
  private static ExecutorService executorService = Executors.newSingleThreadExecutor();

  private static Executor mainExecutor = new MainExecutor();

  static ExecutorService getExecutorService() {
    return executorService;
  }

  static Executor getMainExecutor() {
    return mainExecutor;
  }

  public static Promise<Void, Void> create(ExecutorService executorService) {
    return new Promise.NO_OP().withExecutor(executorService);
  }

  public static Promise<Void, Void> createDefault() {
    return create(getExecutorService());
  }

  public static <Result> Promise<Void, Result> chain(Promise<Void, Result> promise) {
    return Pot.create(Pot.getExecutorService()).then(promise);
  }

  public static <Result> Promise<Void, Result> chain(
      Promise<Void, Result> promise, OnRejected onRejected) {

    return Pot.create(Pot.getExecutorService()).then(promise, onRejected);
  }

  static class MainExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(@NonNull Runnable command) {
      handler.post(command);
    }
  }
}
