package com.dratemex.mobile.client.android.player;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Makes the players that views bind to: a {@link VDMSPlayerImpl} on the default player config,
 * with no playback surface of its own (the view that binds it gives the surface) and no Lightray SDK
 * (the constructor's Object argument, which the player casts to the SDK).
 */
public final class VDMSPlayerFactory {

    private VDMSPlayerFactory() {
    }

    public static VDMSPlayer newVDMSPlayer(Context context) {
        return newVDMSPlayer(context, PlayerConfig.DEFAULT.getOkHttpClient());
    }

    public static VDMSPlayer newVDMSPlayer(Context context, OkHttpClient okHttpClient) {
        return new VDMSPlayerImpl(context, null, null, PlayerConfig.DEFAULT, null, null, okHttpClient);
    }
}
