package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Application;

import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerSdk;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;

/**
 * The video SDK's entry point: the app sets it up once with its site, ad id and device type, then
 * loads videos into players.
 */
public final class YVideoSdk {

    private static final YVideoSdk INSTANCE = new YVideoSdk();

    private YVideoSdk() {
    }

    public static YVideoSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up the video API through UnifiedPlayerSdk: the app's values, the remote settings, the
     * HTTP client that media items are resolved with and, once the settings are in, the players'
     * analytics. Call it on the main thread. UnifiedPlayerSdk sets the video config up with ad id 1.
     */
    public void init(Application application, String site, int yvapAdId, String devType) {
        UnifiedPlayerSdk.Companion.getInstance().init(application, site, devType, null, null);
    }

    public YVideoPlayerBuilder loadVideoWithInputOptions(InputOptions inputOptions) {
        return new YVideoPlayerBuilder(inputOptions);
    }
}
