/*
 * Holds a single int noticeSwitch that defaults to 0 when unset.
 */
package cn.sylenix.campus.entity;

public class SwitchParam implements Entity {
    int noticeSwitch;

    public int getNoticeSwitch() {
        return noticeSwitch;
    }

    public void setNoticeSwitch(int noticeSwitch) {
        this.noticeSwitch = noticeSwitch;
    }
}
