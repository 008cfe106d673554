/*
 * Rx subscriber that forwards each item to the callback's onSuccess and turns errors into
 * onFailure calls; completion does nothing.
 */
package com.alririx.laob.base.mvp;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands a response to its ApiCallback; a transport or HTTP failure goes to onFailure.
 */
public class SubscriberCallBack<T> extends Subscriber<T> {
    private ApiCallback<T> apiCallback;

    public SubscriberCallBack(ApiCallback<T> apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // HTTP errors keep the server's status code and reason phrase.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            apiCallback.onFailure(httpException.code(), httpException.message());
        } else {
            // Other throwables, such as IO errors, report code 0 with a fixed connection-failure
            // message.
            apiCallback.onFailure(0, "网络连接失败,请稍后再试");
        }
    }

    @Override
    public void onNext(T t) {
        apiCallback.onSuccess(t);
    }
}
