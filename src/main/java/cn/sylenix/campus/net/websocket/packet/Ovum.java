/*
 * Holds one decoded packet: commandId, seqId, rc, an untyped data payload and an error string.
 * Each no-argument accessor reads a field and its one-argument twin writes it; PacketCodec fills
 * the object through these setters.
 */
package cn.sylenix.campus.net.websocket.packet;

import cn.sylenix.campus.entity.Entity;

@Entity
public class Ovum {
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
     * The cast is unchecked and erased, so it never fails here; a wrong T throws
     * ClassCastException at the caller's assignment instead.
     */
    public <T> T data() throws ClassCastException{
        //noinspection unchecked
        return (T) data;
    }

    public void data(Object data) {
        this.data = data;
    }
}
