package com.yahoo.mobile.client.android.yvideosdk;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider;

/**
 * Collects how a video is to be played, then makes its player in a container.
 */
public class YVideoPlayerBuilder {

    private final InputOptions inputOptions;
    @Nullable
    private YOverlayProvider overlayProvider;
    private YVideoPlayerControlOptions controlOptions = YVideoPlayerControlOptions.builder().build();

    YVideoPlayerBuilder(InputOptions inputOptions) {
        this.inputOptions = inputOptions;
    }

    public YVideoPlayerBuilder withOverlayProvider(@Nullable YOverlayProvider overlayProvider) {
        this.overlayProvider = overlayProvider;
        return this;
    }

    public YVideoPlayerBuilder withPlayerControlOptions(YVideoPlayerControlOptions controlOptions) {
        this.controlOptions = controlOptions;
        return this;
    }

    /** Makes the player, puts its view in the container (replacing what it held) and loads the video. */
    public YVideoPlayer into(ViewGroup container) {
        return new YVideoPlayer(container, inputOptions, overlayProvider, controlOptions);
    }
}
