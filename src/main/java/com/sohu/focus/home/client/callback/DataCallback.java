/*
 * Receives a data request's outcome: the loaded or refreshed value with its request time, or an
 * error type.
 */
package com.sohu.focus.home.client.callback;

import com.sohu.focus.framework.net.ErrorHelper;

public interface DataCallback<T> {

    void onLoaded(T t, long requestTime);

    void onRefreshed(T t, long requestTime);

    void onError(ErrorHelper.ErrorType errorType);
}
