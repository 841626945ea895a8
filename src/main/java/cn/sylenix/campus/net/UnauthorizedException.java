package cn.sylenix.campus.net;

/**
 * The server answered rc 401 (not signed in) or 402 (signed in elsewhere, with authInfo and error).
 */
public class UnauthorizedException extends Exception {
    public int code;
    public int[] authInfo;
    public String error;

    public UnauthorizedException(int code, int[] authInfo, String error) {
        super(error);
        this.code = code;
        this.authInfo = authInfo;
        this.error = error;
    }
}
