/*
 * Holds one decoded server packet: a command id, a sequence id, a result code, an error text and a
 * payload whose real type depends on the command id. PacketCodec's deserializer builds it with the
 * no-arg constructor and the one-argument setters, and writes -1 for each numeric field missing
 * from the JSON.
 */
package cn.sylenix.campus.net.im.packet;

import cn.sylenix.campus.entity.Entity;

import timber.log.Timber;

/**
 * 包中的 data 字段可以有好多种类型。
 * <p/>
 * 需要根据 commandId 判断 data 的类型。
 */
public class Ovum implements Entity {

    private int commandId;

    private long seqId;

    private int rc;

    private Object data;

    private String error;

    public Ovum() {

    }

    public Ovum(int commandId, long seqId, int rc, Object data, String error) {
        this.commandId = commandId;
        this.seqId = seqId;
        this.rc = rc;
        this.data = data;
        this.error = error;
    }


    public int commandId() {
        return commandId;
    }


    public void commandId(int commandId) {
        this.commandId = commandId;
    }


    public long seqId() {
        return seqId;
    }


    public void seqId(long seqId) {
        this.seqId = seqId;
    }


    public int rc() {
        return rc;
    }


    public void rc(int rc) {
        this.rc = rc;
    }


    public String error() {
        return error;
    }


    public void error(String error) {
        this.error = error;
    }


    /**
     * The cast is unchecked here, so the caller's target type must match what the deserializer
     * stored for this commandId. data is null when the payload was absent or failed to decode.
     */
    public <T> T data() {
        try {
            return (T) data;
        } catch (Exception e) {
            Timber.e(e, "wtf");
            return null;
        }
    }


    public void data(Object data) {
        this.data = data;
    }
}
