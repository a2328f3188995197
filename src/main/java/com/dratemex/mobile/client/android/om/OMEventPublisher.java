package com.dratemex.mobile.client.android.om;

import android.view.View;

import com.iab.omid.library.verizonmedia1.adsession.video.InteractionType;
import com.iab.omid.library.verizonmedia1.adsession.video.PlayerState;
import com.iab.omid.library.verizonmedia1.adsession.video.Position;

/**
 * Receives the open measurement events of an ad as it plays, and hands them on to where they go:
 * the OM SDK, the ad beacons or the debug overlay.
 */
public interface OMEventPublisher {

    void createSession();

    void registerAdView(View view);

    void onAddFriendlyObstruction(View view);

    void onRemoveFriendlyObstruction(View view);

    void onRemoveAllFriendlyObstructions();

    void impressionOccurred();

    void onNonSkippableAdLoaded(boolean autoPlay, Position position);

    void onStart(float duration, float playerAudioSetting);

    void onFirstQuartile();

    void onMidpoint();

    void onThirdQuartile();

    void onComplete();

    void onPaused();

    void onResumed();

    void onBufferStart();

    void onBufferFinish(long bufferStartTimeMs, long bufferEndTimeMs, long stallEndToEndTime);

    void onVolumeChanged(float playerAudioSetting, float volume);

    void onPlayerStateChanged(PlayerState playerState);

    default void adUserInteraction(InteractionType interactionType) {
        OMEventPublisherDefaults.$default$adUserInteraction(this, interactionType);
    }

    void onFinish();

    void setOMException(Throwable exception);

    void clearOmException();
}
