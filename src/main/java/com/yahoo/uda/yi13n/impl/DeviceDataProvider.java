/*
 * Provider whose refresh reads the manufacturer, model, OS release, default locale and display
 * size in pixels into a DeviceData and hands it to observers.
 */
package com.yahoo.uda.yi13n.impl;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.internal.DeviceData;

import java.util.Locale;
import java.util.Properties;

/** The device's make, model, OS version, locale and screen size. */
public class DeviceDataProvider extends ProviderBase {
    public DeviceDataProvider(String name, QueueBase queue, Properties properties, Context context) {
        super(name, queue, properties, context);
    }

    @Override
    protected void updateData() {
        // Metrics are read again on each refresh, so a rotation between refreshes changes width
        // and height.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mData = new DeviceData(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Locale.getDefault().toString(),
                metrics.widthPixels, metrics.heightPixels);
        // Runs on this actor's queue, so observers receive the new data there.
        notifyObservers();
    }
}
