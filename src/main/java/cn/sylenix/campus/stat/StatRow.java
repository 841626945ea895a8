package cn.sylenix.campus.stat;

import cn.sylenix.campus.util.JsonIgnore;

/**
 * One stat record: an event key with its category and type, its page views and, for timed and
 * stay events, the time spent in ms.
 */
public class StatRow {
    private String key;
    private String category;
    private int type;
    private long time;
    private int pv;
    /** when a stay began; kept only on the device */
    @JsonIgnore
    private long startTime;

    public StatRow(String key, String category, int type, long time, int pv) {
        this.key = key;
        this.category = category;
        this.type = type;
        this.time = time;
        this.pv = pv;
    }

    public String getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
