/*
 * Base class for actions, holding the injected EventBus, Gson and ExecutorManager. submitTask
 * schedules work through submitSerial under actionName(), so each subclass uses its own simple
 * class name as the key; submitTaskWithoutName uses plain submit. postEvent posts normally,
 * postEventWithToken demands a token and posts sticky, and handleUnauthorized logs before posting
 * UnAuthEvent.
 */
package cn.sylenix.campus.action;

import android.support.annotation.NonNull;

import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.global.UnAuthEvent;
import cn.sylenix.campus.multithread.ExecutorManager;
import cn.sylenix.campus.net.UnauthorizedException;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Future;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class Action {
    @Inject
    protected EventBus eventBus;
    @Inject
    protected Gson gson;
    @Inject
    protected ExecutorManager executorManager;

    /**
     * Subclasses can override this to change the key that submitTask passes to submitSerial.
     */
    protected String actionName() {
        return this.getClass().getSimpleName();
    }

    protected Future<?> submitTask(@NonNull Runnable runnable) {
        return executorManager.submitSerial(actionName(), runnable);
    }

    protected Future<?> submitTaskWithoutName(@NonNull Runnable runnable) {
        return executorManager.submit(runnable);
    }

    protected void postEvent(Object event) {
        if (event instanceof BaseEvent) {
            if (((BaseEvent) event).getToken() == null) {
            }
        }
        eventBus.post(event);
    }

    /**
     * A BaseEvent without a token throws before anything is posted. A sticky post keeps the last
     * event of that type in EventBus, so subscribers that register later still receive it.
     */
    protected void postEventWithToken(Object event) {
        if (event instanceof BaseEvent) {
            if (((BaseEvent) event).getToken() == null)
                throw new RuntimeException("BaseEven 必须设置 EventToken");
        }
        eventBus.postSticky(event);
    }

    protected void handleUnauthorized(UnauthorizedException e) {
        Timber.e("Not Authorized");
        postEvent(new UnAuthEvent(e));
    }

}
