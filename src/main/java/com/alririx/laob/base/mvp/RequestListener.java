/*
 * Callback pair: onSuccess gets a bean, and onFail gets a message string.
 */
package com.alririx.laob.base.mvp;

public interface RequestListener<T> {
    void onSuccess(T bean);

    void onFail(String msg);
}
