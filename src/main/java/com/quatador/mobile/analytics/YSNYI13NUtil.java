/*
 * Holds one static YI13N instance. initialize creates it from the given properties and starts an
 * async refresh; if an instance already exists, later calls only log a message. getInstance throws
 * IllegalStateException until initialize has succeeded.
 */
package com.quatador.mobile.analytics;

import android.app.Application;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.uda.yi13n.YI13N;
import com.yahoo.uda.yi13n.YI13NFactory;

import java.util.Properties;

/** Singleton Helper - Yi13N instance**/
class YSNYI13NUtil {
    private static YI13N yi13n = null;

     static YI13N getInstance() {
        if (yi13n == null) {
            throw new IllegalStateException("YI13n is not initialized. Make sure Snoopy is initialized");
        }
        return yi13n;
    }

    static void initialize(Application app, Properties properties) throws Exception {
        if (yi13n == null) {
            // If the factory throws, yi13n stays null and the exception goes to the caller, so a
            // later call can retry.
            yi13n = YI13NFactory.getConfiguredDefault(app, properties);
            yi13n.forceRefreshAsync(new YI13N.CompletionCallback() {
                @Override
                public void onCompleted(int status) {
                    // Only status 0 is logged; other statuses are ignored.
                    if (status == 0) {
                        Log.d("YSNYI13NUtil", "YI13N started successfully");
                    }
                }
            });
        } else {
            Log.d("YSNYI13NUtil", "YI13N instance is already initialized");
        }
    }
}
