/* Stand-in for the iKala http-task SDK (com.ikala.android.httptask), which no registry serves: one shared OkHttp client that the media SDK configures and its calls use. */
package com.ikala.android.httptask;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class iKalaHttpUtils {
    private static OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static synchronized void initOkHttpClient(OkHttpClient.Builder builder) {
        okHttpClient = builder.build();
    }

    /** Free bytes in the folder; 0 when there is none (no external storage). */
    public static long getAvailableSpace(File dir) {
        return dir == null ? 0 : dir.getUsableSpace();
    }

    public static OkHttpClient.Builder initCache(OkHttpClient.Builder builder, File dir, long maxSize) {
        return builder.cache(new Cache(dir, maxSize));
    }
}
