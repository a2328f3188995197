package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.location.Location;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.DataCapsuleBase;
import com.yahoo.uda.yi13n.internal.LocationData;
import com.yahoo.uda.yi13n.internal.Observer;

import java.util.Properties;

/**
 * The location that events carry: only the one that the app hands in ({@link #forceOverride}), and only while
 * location logging is on ("enable_location_logging") and tracking is enabled.
 */
public class LocationDataProvider extends ProviderBase implements Observer.OnDataChangeObserver {
    private boolean mTrackingEnabled = true;

    public LocationDataProvider(String name, QueueBase queue, Properties properties, Context context) {
        super(name, queue, properties, context);
    }

    void enableLocationTracking(boolean enable) {
        mTrackingEnabled = enable;
        if (!enable) {
            mData = null;
            notifyObservers();
        }
    }

    boolean isLocationLoggingEnabled() {
        return mTrackingEnabled && Boolean.parseBoolean(mProperties.getProperty("enable_location_logging", "false"));
    }

    /** Takes the app's location (with the params as extras) as the current one. */
    void forceOverride(final Location location, final PageParams params,
                       final Callback.LocationDataForceOverrideCallback callback) {
        runAsync(() -> {
            mData = new LocationData(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                    location.getTime(), params == null ? null : params.getParams());
            notifyObservers();
            if (callback != null) callback.onCompleted(0, (LocationData) mData);
        });
    }

    @Override
    public void onReceived(ProviderBase dataProvider, DataCapsuleBase data) {
        // the lifecycle changes nothing for a location that only the app sets
    }
}
