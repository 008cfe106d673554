/*
 * Event object carrying an optional TAG string; the no-argument constructor leaves it null.
 */
package com.elnora.base.beans;

public class FinishEventBus {
    public String TAG;

    public FinishEventBus(){

    }
    public FinishEventBus(String TAG){
        this.TAG=TAG;
    }
}
