/*
 * Like RequestListener, but success carries no value; failure still gives a message.
 */
package com.alririx.laob.base.mvp;

public interface RequestNoValueListener {
    void onSuccess();

    void onFail(String msg);
}
