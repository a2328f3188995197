// Stand-in for the IAB Open Measurement SDK (its Verizon Media build; no registry serves it). The measurement
// service is not here: sessions and their events are kept in order but measured by nothing.
package com.iab.omid.library.verizonmedia1.internal;

import android.content.Context;

public final class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();
    private Context context;

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
