/*
 * Holds one Baidu LocationClient built on the application context, so no Activity reference is
 * kept. startLocation registers a wrapper listener and starts the client. The first fix
 * unregisters that wrapper and stops the client before passing the location on, while hotspot
 * messages pass straight through without stopping anything.
 */
package com.alririx.laob.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：每次 startLocation 只定位一次，收到位置就停下
 */
public class LocationUtil {
    private LocationClient locationClient;

    public LocationUtil(Activity activity) {
        locationClient = new LocationClient(activity.getApplicationContext());
    }

    public void startLocation(final BDLocationListener listener) {
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
                listener.onReceiveLocation(bdLocation);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
                listener.onConnectHotSpotMessage(s, i);
            }
        });
        locationClient.start();
    }
}
