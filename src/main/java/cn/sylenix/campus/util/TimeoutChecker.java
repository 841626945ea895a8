/*
 * Keeps a process-wide registry of delayed tasks keyed by action name. It schedules them on the
 * app's executor manager and lets callers cancel them or ask whether they are still waiting. All
 * three methods are static synchronized, so reads and writes of the shared map never interleave.
 */
package cn.sylenix.campus.util;

import android.support.annotation.NonNull;

import cn.sylenix.campus.App;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * 定时要干的事情, 這里主要对 定时任务的进行管理, 如果同名的  Aciton 已经存在, 啧啧了
 */
public class TimeoutChecker {
    /**
     * Maps an action name to a weak reference on its future, so the entry does not keep the future
     * alive; a cleared reference reads as not pending.
     */
    private static final HashMap<String, WeakReference<ScheduledFuture<?>>> futureMap
            = new HashMap<>();

    /**
     * 安排定时任务,如果同名的 Aciton 已经存在, 啧啧了
     * @param action        action 的 name
     * @param runnable      线程
     * @param delay
     * @param delayTimeUnit
     */
    public static synchronized void schedule(@NonNull String action,
                                             @NonNull Runnable runnable,
                                             long delay,
                                             @NonNull TimeUnit delayTimeUnit) {
        FailFast.assertAllNotNull(action, runnable, delayTimeUnit);//参数 判空
        Timber.i("将于 %d (ms) 后执行任务: %s", delayTimeUnit.toMillis(delay), action);
        // The FailFast condition is true only while the earlier future with this name is still
        // alive and not done; a finished, cancelled or collected one is simply overwritten by the
        // put below.
        if (futureMap.containsKey(action)) {
            ScheduledFuture<?> future = futureMap.get(action).get();
            FailFast.assertFalse(future != null && !future.isDone(), "不能提交两个同名的 Action");
        }

        ScheduledFuture<?> future = App.getApplicationComponent()//实际上就是 一个 executor
                .getExecutorManager().scheduleDelayed(runnable, delay, delayTimeUnit);
        futureMap.put(action, new WeakReference<>(future));
    }

    /**
     * 取消 定时任务
     *
     * @param action
     */
    public static synchronized void cancel(@NonNull String action) {
        FailFast.assertAllNotNull(action);
        Timber.i("取消定时任务: %s", action);
        // Removing first frees the name even when the future has been collected or has already
        // finished; cancel(true) allows a running task to be interrupted.
        WeakReference<ScheduledFuture<?>> weakRef = futureMap.remove(action);
        if (weakRef != null) {
            ScheduledFuture<?> future = weakRef.get();
            if (future != null) {
                try {
                    if (!future.isDone()) {
                        future.cancel(true);//线程取消
                    }
                } catch (Exception e) {
                    Timber.w(e, "停个线程也报异常...");
                }
            }
        }
    }

    /**
     * 查询 定时任务是否 在等待中 或 处于 状态
     *
     * @param action 定时任务
     * @return 任务 是否正在等待
     */
    public static synchronized boolean isPending(@NonNull String action) {
        boolean result = false;
        FailFast.assertAllNotNull(action);
        if (futureMap.containsKey(action)) {
            WeakReference<ScheduledFuture<?>> weakRef = futureMap.get(action);
            if (weakRef != null) {
                ScheduledFuture<?> future = weakRef.get();
                // A future that has completed or been cancelled reports isDone, so it no longer
                // counts as pending.
                result = future != null && !future.isDone();
            }
        }
        return result;
    }
}
