/*
 * Event that carries an EventToken and a list of user ids, kept as given without copying.
 */
package cn.sylenix.campus.event.global;

import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;

import java.util.List;

public class ReAuthEvent extends BaseEvent {
    public List<String> userIds;

    public ReAuthEvent(EventToken token, List<String> userIds) {
        super(token);
        this.userIds = userIds;
    }
}
