/*
 * Outgoing request packet with a command id, a sequence id and a payload, plus a send status and
 * send time kept on the client side. create takes ids from one counter shared by every Sperm in
 * the process, and PacketCodec.encode serializes the packet.
 */
package cn.sylenix.campus.net.im.packet;

import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.util.JsonIgnore;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 请求的包。
 */
public class Sperm<T> implements Entity {
    /**
     * Values for setSendStatus. Nothing in this class moves a packet between them; callers set
     * each one.
     */
    public interface SendStatus {
        int NOT_SENT = 0;
        int SENDING = 1;
        int SENT = 2;
    }

    /**
     * 这是一个本地值
     */
    @JsonIgnore
    private int __send_status;
    /**
     * 这是一个本地值
     */
    @JsonIgnore
    private long __send_time_millis;


    /**
     * Shared by all Sperm type arguments. It starts at 0, so the first create gets seqId 1 and the
     * next gets 2, with no duplicates across threads.
     */
    private static final AtomicLong lastSeqId = new AtomicLong();

    private int commandId;

    private long seqId;

    private T data;


    /**
     * Package-private, so only code in this package can choose a seqId outside the counter.
     */
    Sperm(int commandId, long seqId, T data) {
        this.commandId = commandId;
        this.seqId = seqId;
        this.data = data;
    }


    /**
     * Takes the next seqId of the process, so each packet made here gets a new id.
     */
    public static <E> Sperm<E> create(int commandId, E data) {
        return new Sperm<>(commandId, lastSeqId.incrementAndGet(), data);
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


    /**
     * Takes an int that widens into the long field, so ids above Integer.MAX_VALUE cannot be set
     * through this method.
     */
    public void seqId(int seqId) {
        this.seqId = seqId;
    }


    public void data(T data) {
        this.data = data;
    }
}
