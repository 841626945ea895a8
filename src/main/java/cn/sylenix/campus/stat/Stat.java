/*
 * Records usage events in a local repository on a three-thread executor and uploads them in
 * batches. logEvent and logTimedEvent save one row with a count of 1, while startStay and endStay
 * time how long a key stays open using an in-memory map. Every row save runs under the Stat class
 * lock. After more than 60 counted saves, sendStats uploads all rows and clears them on success.
 * The first startStay also starts a 20-second flush of the time accrued by open stays.
 */
package cn.sylenix.campus.stat;

import android.support.annotation.Nullable;

import cn.sylenix.campus.App;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.util.DeviceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class Stat {
    /**
     * Counts row saves since the last automatic upload; it is changed only inside
     * onEventSubmitted, under the Stat class lock.
     */
    static int sendCounter = 0;
    /**
     * Open stay timers by row key, each holding the start of its current measuring window; it is
     * touched only from methods synchronized on Stat.
     */
    static Map<String, StatRow> stayEvents = new HashMap<>();
    static ScheduledExecutorService executor = Executors.newScheduledThreadPool(3);
    /**
     * Set by the first startStay so that later calls skip scheduling another flush.
     */
    static boolean timerStarted = false;

    /**
     * If the task cannot be enqueued, for example because the submission is rejected, the failure
     * is logged and the event is dropped.
     */
    private static void submitEvent(final String key, final int type, final String category, final int pv) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    StatRow row = new StatRow(key, category, type, 0L, pv);
                    synchronized (Stat.class) {
                        App.getApplicationComponent().getStatRepository().saveRow(row);
                    }
                    onEventSubmitted();
                }
            });
        } catch (Exception e) {
            Timber.e(e, "STAT EXECUTOR FAIL");
        }
    }

    public static void logEvent(String key) {
        logEvent(key, null);
    }

    public static void logEvent(String key, String category) {
        submitEvent(key, 42, category, 1);
    }

    public static void logTimedEvent(String key) {
        logTimedEvent(key, null);
    }

    public static void logTimedEvent(String key, String category) {
        submitEvent(key, 41, category, 1);
    }

    private synchronized static void onEventSubmitted() {
        sendCounter++;
        // The test is strictly greater, so the 61st counted save triggers the upload, which runs
        // inline on the same executor thread while the lock is held.
        if (sendCounter > 60) {
            sendCounter = 0;
            sendStats();
        }
    }

    @Nullable
    public static Future startStay(final String key) {
        Future future = null;
        try {
            future = executor.submit(new Runnable() {
                @Override
                public void run() {
                    beginStay(key);
                }
            });
            scheduleFlush();
        } catch (Exception e) {
            Timber.e(e, "SUBMIT FAIL");
        }

        return future;
    }

    /**
     * A second startStay for a key that is already open keeps the original start time.
     */
    synchronized private static void beginStay(final String key) {
        try {
            final StatRow row = new StatRow(key, null, 43, 0L, 0);
            if (!stayEvents.containsKey(row.getKey())) {
                row.setStartTime(System.currentTimeMillis());
                stayEvents.put(row.getKey(), row);
            }
        } catch (Exception e) {
            Timber.e(e, "STAT FAIL");
        }
    }

    @Nullable
    public static Future endStay(final String key) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                finishStay(key);
            }
        });
    }

    /**
     * The elapsed time covers only the window since the start or the last flush, because earlier
     * windows are already saved. For example, a stay flushed at 20 s stores 20000 ms; ending it at
     * 25 s stores 5000 ms, and saveRow merges the two into 25000 ms. An end with no open stay is
     * logged and ignored.
     */
    synchronized private static void finishStay(final String key) {
        try {
            final StatRow row = new StatRow(key, null, 43, 0L, 0);

            Timber.d("RECORD END FOR STAY EVENT %s", row.getKey());
            if (!stayEvents.containsKey(row.getKey())) {
                Timber.d("END FOR WRONG STAY EVENT %s", row.getKey());
                return;
            }

            StatRow storageRow = stayEvents.get(row.getKey());
            row.setTime(System.currentTimeMillis() - storageRow.getStartTime());
            stayEvents.remove(row.getKey());

            // The save is handed back to the executor and then counted toward the upload
            // threshold.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    synchronized (Stat.class) {
                        App.getApplicationComponent().getStatRepository().saveRow(row);
                    }
                    onEventSubmitted();
                }
            });
        } catch (Exception e) {
            Timber.e(e, "STAT FAIL");
        }
    }

    private static void scheduleFlush() {
        if (timerStarted) {
            return;
        }

        timerStarted = true;
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                flushStayEvents();
            }
        }, 0, 20, TimeUnit.SECONDS);

    }

    /**
     * Saves each open window and restarts it in place, leaving the stay open; these saves don't
     * count toward sendCounter.
     */
    synchronized public static void flushStayEvents() {
        StatRepository repo = App.getApplicationComponent().getStatRepository();
        Iterator<String> iterator = stayEvents.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            final StatRow row = stayEvents.get(key);

            row.setTime(System.currentTimeMillis() - row.getStartTime());
            repo.saveRow(row);

            row.setStartTime(System.currentTimeMillis());
            row.setTime(0L);
        }
    }

    public static Future sendStatsAsync() {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                sendStats();
            }
        });
    }

    /**
     * clearIfOverCap runs last in every case, so rows left behind by a failed upload are wiped
     * once they exceed 100 keys.
     */
    synchronized private static void sendStats() {
        Timber.d("SEND STAT");

        StatRepository repository = App.getApplicationComponent().getStatRepository();
        try {
            List<StatRow> rows = repository.getAllRows();
            if (rows == null || rows.isEmpty()) {
                Timber.d("NO STAT");
                return;
            }

            // Rows are cleared only after the request succeeds; after a network failure they stay
            // for the next attempt.
            if (uploadRows(rows)) {
                repository.clearAll();
            }
        } catch (Exception e) {
            Timber.e(e, "SEND STAT FAIL");
        } finally {
            repository.clearIfOverCap();
        }
    }

    private static boolean uploadRows(List<StatRow> rows) {
        try {
            StatAction action = App.getApplicationComponent().getStatAction();
            Map<String, Object> params = buildPayload(rows);
            action.getService().sendStat(params).check();
            return true;
        } catch (Exception e) {
            Timber.e(e, "STAT NET WORK FAIL");
            return false;
        }
    }

    /**
     * Builds the request body: fixed client fields, the account's school and user id, a device id,
     * and the rows themselves under EVENT.
     */
    private static Map<String, Object> buildPayload(List<StatRow> rows) {
        AccountModel accountModel = App.getApplicationComponent().getAccountModel();
        Map<String, Object> params = new HashMap<>();
        params.put("OS", 0);
        params.put("V", 57);
        params.put("SCH", accountModel.getSchool());
        params.put("DI", DeviceUtil.getUniqueId());
        params.put("UI", accountModel.getUserId());
        params.put("CID", "official");
        params.put("EVENT", rows);
        return params;
    }
}
