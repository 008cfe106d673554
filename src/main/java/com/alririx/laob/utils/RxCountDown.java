/*
 * Emits a countdown in seconds on the Android main thread.
 */
package com.alririx.laob.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * RxJava实现倒计时Observable
 */

public class RxCountDown {
    public static Observable<Integer> countdown(int time) {
        if (time < 0) time = 0;
        final int countTime = time;
        // The first value comes at once: for time 3, interval gives 0,1,2,3, map turns them into
        // 3,2,1,0, and take(4) completes. A negative time is clamped and emits a single 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(increaseTime -> countTime - increaseTime.intValue())
                .take(countTime + 1);
    }
}
