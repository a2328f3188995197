package com.yahoo.uda.yi13n;

import android.app.Application;

import com.yahoo.actorkit.ExecutorQueue;
import com.yahoo.uda.yi13n.impl.YI13NImpl;

import java.util.Properties;

/** The app's one YI13N. */
public class YI13NFactory {
    private static YI13N sDefault;

    /** Makes the app's YI13N with the given properties ("appspid" is required) when it is not made yet. */
    public static synchronized YI13N getConfiguredDefault(Application app, Properties properties) {
        if (sDefault == null) {
            sDefault = new YI13NImpl(new ExecutorQueue("YI13N queue", 30), null, null, null, null, null, null, null,
                    properties, app);
        }
        return sDefault;
    }

    /** The app's YI13N; it must have been made with {@link #getConfiguredDefault}. */
    public static synchronized YI13N getDefault() {
        if (sDefault == null) throw new IllegalStateException("YI13N is not configured yet");
        return sDefault;
    }
}
