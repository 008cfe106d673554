package com.alririx.laob.base;

/**
 * The backend's answer: code "0" for success, desc the message, data the payload.
 */
public class Result<T> {
    private String code;
    private String desc;
    private T data;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }
}
