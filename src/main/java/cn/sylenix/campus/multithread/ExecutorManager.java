/*
 * Holds the app-wide thread pools: a fixed pool for general background work, a map of
 * single-thread executors keyed by name for work that must run in order, and a scheduled pool for
 * delayed and repeating tasks. Pool sizes follow the processor count, read once when the class
 * loads. Executors are created in the constructor and in submitSerial, and none of them is shut
 * down in this class.
 */
package cn.sylenix.campus.multithread;

import android.support.annotation.NonNull;

import cn.sylenix.campus.PerApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

@PerApp
public class ExecutorManager {

    public static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * The {@link java.util.concurrent.ExecutorService} used by this component.
     */
    private ExecutorService executor;
    /**
     * The {@link java.util.concurrent.ExecutorService}s with unique identifier used by this component.
     */
    private Map<String, ExecutorService> namedExecutors;

    private ScheduledExecutorService scheduler;

    @Inject
    public ExecutorManager() {
        Timber.d("Available processor num: %d", PROCESSOR_COUNT);
        // With 4 processors this gives 7 threads for submit, and below, 5 for the scheduler.
        executor = Executors.newFixedThreadPool(PROCESSOR_COUNT + 3);
        namedExecutors = new ConcurrentHashMap<>();
        scheduler = Executors.newScheduledThreadPool(PROCESSOR_COUNT + 1);
    }

    @NonNull
    public Future<?> submit(@NonNull Runnable task) {
        return executor.submit(task);
    }

    /**
     * Tasks sharing a key run one at a time, in submission order, on that key's own thread.
     * synchronized makes the check-then-create step atomic, so two callers cannot each create an
     * executor for the same new key.
     */
    @NonNull
    public synchronized Future<?> submitSerial(@NonNull String executorKey, @NonNull Runnable task) {
        ExecutorService serialExecutor;
        if (!namedExecutors.containsKey(executorKey)) {
            serialExecutor = Executors.newSingleThreadExecutor();
            namedExecutors.put(executorKey, serialExecutor);
        } else {
            serialExecutor = namedExecutors.get(executorKey);
        }
        return serialExecutor.submit(task);
    }

    /**
     * Arguments pass straight through to scheduleAtFixedRate, whose second parameter is the
     * initial delay and third the period, both in timeUnit.
     */
    public synchronized ScheduledFuture<?> scheduleFixedRate(@NonNull Runnable runnable, long milliSeconds, long initialDelay, TimeUnit timeUnit) {
        return scheduler.scheduleAtFixedRate(runnable, milliSeconds, initialDelay, timeUnit);
    }

    /**
     * schedule run after the given delay
     */
    public synchronized ScheduledFuture<?> scheduleDelayed(Runnable task, long delayTime, TimeUnit timeUnit) {
        return scheduler.schedule(task, delayTime, timeUnit);
    }
}
