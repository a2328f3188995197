/*
 * Sets up the library's shared context, activity, device-info and device-observer state once from
 * a non-null Context, and reports a fixed version string.
 */
package com.iab.omid.library.verizonmedia1;

import android.content.Context;

import com.iab.omid.library.verizonmedia1.internal.ActivityMonitor;
import com.iab.omid.library.verizonmedia1.internal.DeviceObserver;
import com.iab.omid.library.verizonmedia1.utils.Preconditions;

public class OmidInitializer {
    private boolean initialized;

    private void checkContext(Context context) {
        Preconditions.checkNotNull(context, "Application Context cannot be null");
    }

    String getVersion() {
        return "1.2.17-Valsatec1";
    }

    void initialize(Context context) {
        // A null context fails here, before the initialized flag changes.
        checkContext(context);
        // The flag is set before the four init calls, so repeat calls skip all of them.
        if (!isInitialized()) {
            setInitialized(true);
            com.iab.omid.library.verizonmedia1.internal.ContextRegistry.getInstance().init(context);
            ActivityMonitor.getInstance().init(context);
            com.iab.omid.library.verizonmedia1.utils.DeviceInfo.init(context);
            DeviceObserver.getInstance().init(context);
        }
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Accepts every value, including null, because the argument is ignored.
     */
    boolean isSupported(String value) {
        return true;
    }

    boolean isInitialized() {
        return this.initialized;
    }
}
