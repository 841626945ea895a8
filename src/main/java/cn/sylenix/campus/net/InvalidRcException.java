/*
 * Checked exception that carries an HttpResponseWrapper, exposed both as a public field and
 * through getResponse, and sets no message or cause.
 */
package cn.sylenix.campus.net;

import cn.sylenix.campus.entity.HttpResponseWrapper;

public class InvalidRcException extends Exception {
    public HttpResponseWrapper<?> response;

    public InvalidRcException(HttpResponseWrapper<?> r) {
        response = r;
    }

    public HttpResponseWrapper<?> getResponse() {
        return response;
    }
}
