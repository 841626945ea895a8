/*
 * Root of the models: holds the injected executor manager and EventBus and routes every event
 * through post, which rejects a BaseEvent whose token is null.
 */
package cn.sylenix.campus.model;

import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.multithread.ExecutorManager;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public abstract class BaseModel {
    @Inject
    protected ExecutorManager executorManager;
    @Inject
    protected EventBus eventBus;

    /**
     * 被 post 的 BaseEvent 必须设置 EventToken
     */
    protected void post(Object event) {
        if (event instanceof BaseEvent) {
            if (((BaseEvent) event).getToken() == null) {
                throw new RuntimeException("BaseEven 必须设置 EventToken");
            }
        }
        // Objects that are not BaseEvent, such as UnAuthEvent, skip the token check and are posted
        // as they are.
        eventBus.post(event);
    }

}
