/*
 * Sends one version check to the server on a background task and posts either the returned update
 * info or a network error, both with the caller's token.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.UpdateInfo;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.net.http.services.UpdateService;

import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * Asks the server whether a newer version exists. Results are sticky: the screen that shows them
 * may start after the answer came.
 */
@PerApp
public class UpdateAction extends Action {
    /**
     * OS_TYPE, VERSION_CODE and CHANNEL are sent unchanged with every check.
     */
    static final int OS_TYPE = 0;
    static final int VERSION_CODE = 57;
    static final String CHANNEL = "official";

    @Inject
    UpdateService updateService;

    @Inject
    public UpdateAction() {
    }

    public Future<?> checkForUpdate(final EventToken token, final boolean latest) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // latest picks LATEST, otherwise NOT_LATEST; App's start-up check passes
                    // false.
                    UpdateInfo info = updateService.checkForUpdate(OS_TYPE, VERSION_CODE, CHANNEL,
                            latest ? UpdateService.CheckVersionStrategy.LATEST
                                    : UpdateService.CheckVersionStrategy.NOT_LATEST).check().data;
                    postEventWithToken(new UpdateInfoEvent(token, info));
                } catch (Exception e) {
                    // Every failure, from the server or the network, becomes a BaseNetError and is
                    // posted the same way as a result, so a screen that starts late still sees it.
                    postEventWithToken(new BaseNetError(token, e));
                }
            }
        });
    }

    public static class UpdateInfoEvent extends BaseEvent {
        private final UpdateInfo info;

        public UpdateInfoEvent(EventToken token, UpdateInfo info) {
            super(token);
            this.info = info;
        }

        public UpdateInfo getInfo() {
            return info;
        }
    }
}
