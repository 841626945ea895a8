/*
 * Holds one outgoing packet with commandId, seqId and a typed data payload, plus a send status and
 * send time kept beside them. create is the public way to build one, and it stamps the packet with
 * the next sequence id from the application's generator.
 */
package cn.sylenix.campus.net.websocket.packet;

import cn.sylenix.campus.App;
import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.util.JsonIgnore;

@Entity
public class Sperm<T> {

    /**
     * Values for the send status. A new Sperm starts at 0, PENDING, because the field is never
     * initialized.
     */
    public static interface SendStatus {
        /**
         * 尚未发送
         */
        int PENDING = 0;

        /**
         * 已发送
         */
        int SENT    = 1;

        /**
         * 发送失败便会被设置成 FAILED
         */
        int FAILED  = 2;
    }

    /**
     * 这个字段不会被gson序列化/反序列化，客户端会用到它来标识一条消息的发送状态
     */
    @JsonIgnore
    private int __send_status;

    /**
     * 这个字段不会被gson序列化/反序列化，客户端会用到它来计算消息发送超时事务
     */
    @JsonIgnore
    private long __send_time_millis;

    /**
     * 消息命令号
     */
    private int commandId;

    /**
     * 序列号
     */
    private long seqId;

    private T data;


    @SuppressWarnings("unused")
    Sperm(int commandId, long seqId, T data) {
        this.commandId = commandId;
        this.seqId = seqId;
        this.data = data;
    }

    /**
     * Each call takes the next id from the application's SeqIdGenerator. The constructor is
     * package-private, so code outside this package builds packets only through here.
     */
    public static <E> Sperm<E> create(int commandId, E data) {
        return new Sperm<E>(commandId, App.getInstance().getSeqIdGenerator().nextSeqId(), data);
    }

    public int getSendStatus() {
        return __send_status;
    }

    public void setSendStatus(int sendStatus) {
        this.__send_status = sendStatus;
    }

    public long getSendTimeMillis() {
        return __send_time_millis;
    }

    public void setSendTimeMillis(long sendTimeMillis) {
        this.__send_time_millis = sendTimeMillis;
    }

    public int commandId() {
        return commandId;
    }

    public long seqId() {
        return seqId;
    }

    public T data() {
        return data;
    }


    public void commandId(int commandId) {
        this.commandId = commandId;
    }

    public void seqId(int seqId) {
        this.seqId = seqId;
    }

    public void data(T data) {
        this.data = data;
    }
}
