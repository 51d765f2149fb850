package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu's location client (a device service, not rebuilt). It reports the city that
 * the setting cyrilia.location.city gives (a system property) to the registered listeners on the
 * main thread: at start, then every scan span of 1 s or more until stop. Without the setting
 * each report is a failed fix (TypeServerError, no city).
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setForBaiduMap(boolean forMap) {
    }

    public synchronized void start() {
        started = true;
        handler.post(report);
    }

    public synchronized void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!isStarted()) {
                return;
            }
            String city = System.getProperty("cyrilia.location.city");
            BDLocation location = city == null || city.isEmpty()
                    ? new BDLocation(BDLocation.TypeServerError, null)
                    : new BDLocation(BDLocation.TypeNetWorkLocation, city);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };
}
