package cn.sylenix.campus.net;

/**
 * Signals that the server has not respond with expected data format.
 */
public class BadResponseException extends Exception {
    /**
     * Checked exception, so callers must handle a response whose shape does not match. The
     * constructors mirror Exception's.
     */
    public BadResponseException() {
        super();
    }

    public BadResponseException(String detailMessage) {
        super(detailMessage);
    }

    public BadResponseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BadResponseException(Throwable throwable) {
        super(throwable);
    }
}
