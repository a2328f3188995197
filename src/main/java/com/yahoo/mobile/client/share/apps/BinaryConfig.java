/*
 * Loads the bundled properties file on the first call and hands every later caller the same
 * Properties object.
 */
package com.yahoo.mobile.client.share.apps;

import android.content.Context;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The settings that ship inside the app: assets/binaryconfig.properties, read once. */
public class BinaryConfig {
    private static final String FILE_NAME = "binaryconfig.properties";
    private static Properties sInstance;

    /**
     * Synchronized so that concurrent first calls read the file once; if reading fails, the error
     * is logged and the empty result is kept, so later calls get it too.
     */
    public static synchronized Properties getInstance(Context context) {
        if (sInstance == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(FILE_NAME)) {
                properties.load(in);
            } catch (IOException e) {
                Log.e("BinaryConfig", "cannot read " + FILE_NAME, e);
            }
            sInstance = properties;
        }
        return sInstance;
    }
}
