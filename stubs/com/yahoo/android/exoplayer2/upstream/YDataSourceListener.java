// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.upstream;

import android.net.Uri;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * The fork's listener of its data sources: completed network requests, the Lightray transport and
 * the Atlas markers found in manifests.
 */
public interface YDataSourceListener {
    void onNetworkRequestCompleted(Uri uri, long totalTimeMs, long javaDnsLookupMs);

    void onLightrayEnabled(boolean useLightrayNow);

    void onLightrayError(String message);

    void onAtlasMarkersChanged(String markers);
}
