// Stand-in for Baidu's LocationClient (no device position here): each start() delivers one fixed position, latitude from the system property laob.lat and longitude from laob.lng (default 39.9087, 116.3975).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::deliver;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Delivers the position to every registered listener on the main thread, later, unless
     * stop() comes first.
     */
    public void start() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private void deliver() {
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(System.getProperty("laob.lat", "39.9087")));
        location.setLongitude(Double.parseDouble(System.getProperty("laob.lng", "116.3975")));
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
