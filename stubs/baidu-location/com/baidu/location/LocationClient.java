// Stand-in for the Baidu location SDK's client (Android-only, needs a device): there is no fix,
// unless the system property welbetia.location gives one as "latitude,longitude"; then start()
// and requestLocation() hand it to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 0 when a request was made, 1 when the client is not started (the SDK's codes).
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        String fix = System.getProperty("welbetia.location");
        if (fix != null && fix.contains(",")) {
            String[] parts = fix.split(",");
            final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            });
        }
        return 0;
    }
}
