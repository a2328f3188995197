/*
 * Serves config JSON from an app asset instead of the network, using sample-experiments.json when
 * no asset name is given. openStream can sleep first, then checks that the asset opens and returns
 * a fresh stream to it. A missing asset or null context gives null, which Transport.run reports as
 * a "Null InputStream" error. close does nothing because run closes the stream itself.
 */
package com.yahoo.android.yconfig.internal.transport;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads initial mapping of experiments and feature configs from a JSON file in the app's assets.
 * <p/>
 * See sample-experiments.json for sample file.
 */
public class LocalAssetsTransport extends Transport {

    public static final String DEFAULT_ASSETS_FILE = "sample-experiments.json";
    private final Context context;
    private final String assetName;
    /**
     * Set to 0 by the two shorter constructors, which means no delay.
     */
    private int delayMillis;

    LocalAssetsTransport(Context context, String assetName) {
        this(context, assetName, 0);
    }

    LocalAssetsTransport(Context context, String assetName, int delayMillis) {
        this.context = context;
        if(assetName != null) {
            this.assetName = assetName;
        } else {
            this.assetName = DEFAULT_ASSETS_FILE;
        }
        this.delayMillis = delayMillis;
    }

    LocalAssetsTransport(Context context) {
        this(context, null);
    }

    @Override
    protected void close() {
    }

    /**
     * Opens and closes the asset as a probe. A null context or empty name returns false without
     * counting an error, while an open failure is counted and logged.
     */
    private boolean isAssetAvailable(Context context, String assetName) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(assetName)) {
            try {
                InputStream is = context.getAssets().open(assetName);
                is.close();
                result = true;
            } catch (FileNotFoundException e) {
                ConfigManagerImpl.increaseErrorCounter();
                Log.w("YCONFIG", "File Not Found when opening " + assetName);
            } catch (IOException e) {
                ConfigManagerImpl.increaseErrorCounter();
                Log.w("YCONFIG", "IO Exception when opening " + assetName);
            }
        }
        return result;
    }

    @Override
    protected InputStream openStream() throws IOException {
        // The delay runs on the thread calling run, before the asset is touched.
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) { }
        }

        if (isAssetAvailable(context, assetName)) {
            // Opened a second time because the probe stream was already closed.
            return context.getAssets().open(assetName);
        }

        return null;
    }
}
