/*
 * Runs one sync request on a background task and hands the response to SyncModel.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.SyncModel;
import cn.sylenix.campus.net.http.services.SyncService;

import java.util.concurrent.Future;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Fetches the server's time, share texts, switches and the user from /system/synch into SyncModel.
 */
@PerApp
public class SyncAction extends Action {
    @Inject
    SyncModel syncModel;
    @Inject
    SyncService syncService;
    @Inject
    AccountModel accountModel;

    @Inject
    public SyncAction() {
    }

    public Future<?> sync() {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The user id is read when the task runs, not when it is submitted, so it
                    // reflects the account at that moment.
                    syncModel.applySyncData(syncService.sync(accountModel.getUserId()).check().data);
                } catch (Exception e) {
                    Timber.e(e, "同步失败");
                }
            }
        });
    }
}
