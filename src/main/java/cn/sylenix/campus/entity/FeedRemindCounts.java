/*
 * Holds three counters (anonymous, real-name and second-hand) as plain ints with getters and
 * setters.
 */
package cn.sylenix.campus.entity;

import com.google.gson.annotations.SerializedName;

public class FeedRemindCounts implements Entity {
    int anonymousCount;
    /**
     * Gson reads the JSON key nonymousCount into this field, so renaming the field does not change
     * the wire name.
     */
    @SerializedName("nonymousCount")
    int realNameCount;
    int secondHandCount;

    public int getAnonymousCount() {
        return anonymousCount;
    }

    public void setAnonymousCount(int anonymousCount) {
        this.anonymousCount = anonymousCount;
    }

    public int getRealNameCount() {
        return realNameCount;
    }

    public void setRealNameCount(int realNameCount) {
        this.realNameCount = realNameCount;
    }

    public int getSecondHandCount() {
        return secondHandCount;
    }

    public void setSecondHandCount(int secondHandCount) {
        this.secondHandCount = secondHandCount;
    }
}
