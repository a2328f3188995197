// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.drm;

import java.util.HashMap;
import java.util.Map;
import com.yahoo.android.exoplayer2.upstream.HttpDataSource;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class HttpMediaDrmCallback implements MediaDrmCallback {
    private final String defaultLicenseUrl;
    private final HttpDataSource.Factory dataSourceFactory;
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    public HttpMediaDrmCallback(String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void setKeyRequestProperty(String name, String value) {
        synchronized (keyRequestProperties) {
            keyRequestProperties.put(name, value);
        }
    }
}
