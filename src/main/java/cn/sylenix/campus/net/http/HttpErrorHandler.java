/*
 * Turns every Retrofit failure into a plain Exception with one fixed message, keeping the
 * RetrofitError as its cause and logging it at debug level.
 */
package cn.sylenix.campus.net.http;

import cn.sylenix.campus.PerApp;

import javax.inject.Inject;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

// Global exception handler for all Retrofit based API services.
public class HttpErrorHandler implements ErrorHandler {

    @PerApp
    @Inject
    public HttpErrorHandler() {
    }

    /**
     * Only HTTP-kind errors get an extra log line with status, URL and reason, and only when a
     * response is attached. Every kind, including any not listed, returns the same wrapped
     * exception.
     */
    @Override
    public Throwable handleError(RetrofitError cause) {
        Timber.d(cause, "HTTP 请求异常");
        switch (cause.getKind()) {
            case CONVERSION:
            case NETWORK:
                break;
            case HTTP: {
                Response response = cause.getResponse();
                if (response != null) {
                    Timber.d(cause, "%d %s %s", response.getStatus(), response.getUrl(), response.getReason());
                }
                break;
            }
            case UNEXPECTED:
                break;
            default:
                break;
        }
        return new Exception("网络出错啦 >_<", cause);
    }
}
