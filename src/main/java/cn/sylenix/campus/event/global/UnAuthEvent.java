/*
 * Event that wraps an UnauthorizedException and copies its code into errorCode when built, so a
 * null cause makes the constructor throw a NullPointerException. It does not extend BaseEvent, so
 * BaseModel.post does not require a token for it.
 */
package cn.sylenix.campus.event.global;

import cn.sylenix.campus.net.UnauthorizedException;

public class UnAuthEvent {
    public int errorCode;
    public UnauthorizedException cause;

    public UnAuthEvent(UnauthorizedException cause) {
        this.errorCode = cause.code;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "UnAuthEvent{" +
                "code=" + errorCode +
                ", cause=" + cause +
                '}';
    }
}
