/*
 * Carries the id of a received message being acknowledged; the boxed Long lets the no-arg
 * constructor leave it null.
 */
package cn.sylenix.campus.entity.im;

import cn.sylenix.campus.entity.Entity;

public class ReceiveMsgAck implements Entity {

    public Long msgId;

    public ReceiveMsgAck(Long msgId) {
        this.msgId = msgId;
    }

    public ReceiveMsgAck() {
    }

}
