package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Application;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.dratemex.mobile.client.android.videoconfig.OathVideoConfig;
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager;
import com.dratemex.mobile.client.android.videoconfig.config.OathFeatureProvider;
import com.google.android.gms.common.GoogleApiAvailability;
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
     * Sets up the video API: the app's values, the remote settings and the HTTP client that media
     * items are resolved with. Call it on the main thread.
     */
    public void init(Application application, String site, int yvapAdId, String devType) {
        OathVideoConfig oathVideoConfig = new OathVideoConfig(application, yvapAdId);
        oathVideoConfig.setAppParameters(site, devType);
        FeatureManager featureManager = new FeatureManager(application, new OathFeatureProvider(application, null),
                GoogleApiAvailability.getInstance());
        SapiMediaItemProviderConfig.getInstance().init(featureManager, oathVideoConfig);
        SapiOkHttp.init(SapiMediaItemProviderConfig.getInstance());
    }

    public YVideoPlayerBuilder loadVideoWithInputOptions(InputOptions inputOptions) {
        return new YVideoPlayerBuilder(inputOptions);
    }
}
