/*
 * Receives a request's outcome: the model, or a failure code and message.
 */
package com.alririx.laob.base.mvp;

public interface ApiCallback<T> {
    void onSuccess(T model);

    void onFailure(int code, String msg);
}
