/*
 * Generic envelope for an HTTP reply, holding a result code, a payload, error text and auth info.
 */
package cn.sylenix.campus.entity;

import cn.sylenix.campus.net.InvalidRcException;
import cn.sylenix.campus.net.UnauthorizedException;

import timber.log.Timber;

public class HttpResponseWrapper<T> implements Entity {
	public int rc;
	public T data;
	public String error;
	public int[] authInfo;


	public HttpResponseWrapper<T> check() throws UnauthorizedException,
			InvalidRcException {
		Timber.d("DEBUG rc=%d, error=%s", rc, error);
		// Returns itself only when rc is 1. A 401 throws UnauthorizedException without details,
		// and a 402 throws it carrying authInfo and error. Every other code throws
		// InvalidRcException holding this wrapper.
		switch (rc) {
		case 401:
			throw new UnauthorizedException(401, null,null);
		case 402:
			throw new UnauthorizedException(402, authInfo,error);
		case 1:
			return this;
		}
		throw new InvalidRcException(this);
	}

	public interface AuthInfoType {
		int AUTH_INFO_TYPE_1 = 1;
		int AUTH_INFO_TYPE_2 = 2;
		int AUTH_INFO_TYPE_3 = 3;
	}
}
