/*
 * Reports every OM callback as a debug text event on the player, so the sequence of calls a
 * session receives can be followed. Each callback name is followed by the text of any exception
 * relayed through setOMException, which the multiplexer sets before each call and clears after it.
 * A single OPSSDebugEventOM object is reused for every send.
 */
package com.dratemex.mobile.client.android.om;

import android.view.View;

import com.iab.omid.library.verizonmedia1.adsession.video.InteractionType;
import com.iab.omid.library.verizonmedia1.adsession.video.PlayerState;
import com.iab.omid.library.verizonmedia1.adsession.video.Position;
import com.dratemex.mobile.client.android.analytics.events.player.OPSSDebugEventOM;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

public class OMEventPublisherToOPSS implements OMEventPublisher {
    private final OMCustomReferenceData customReferenceData;
    private final VDMSPlayer player;
    /**
     * Reused for every send: its text is overwritten and the same object is logged again, so
     * onPaused and then onResumed both log this one instance.
     */
    private OPSSDebugEventOM debugEvent;

    private Throwable omException;

    public OMEventPublisherToOPSS(OMCustomReferenceData customReferenceData, VDMSPlayer player) {
        this.customReferenceData = customReferenceData;
        this.player = player;

        // Starts null. A call made before any exception is set sends the bare callback name.
        // Through the multiplexer, setOMException overwrites it first.
        this.omException = null;
        this.debugEvent = new OPSSDebugEventOM(getCustomReferenceData());
    }

    private OMCustomReferenceData getCustomReferenceData() {
        return customReferenceData;
    }

    private String getExceptionText() {
        // Empty when no exception is set, in which case the forwarded text is just the callback
        // name.
        return (omException == null) ? "" : omException.toString();
    }

    private void sendDebugEvent(String eventName) {
        // The name and the exception text are joined without a separator, so the exception's
        // toString output follows the callback name directly.
        debugEvent.setTextToForward(eventName + getExceptionText());
        player.logEvent(debugEvent);
    }

    @Override
    public void clearOmException() {
        omException = null;
    }

    @Override
    public void createSession() {
        sendDebugEvent("createSession");
    }

    @Override
    public void impressionOccurred() {
        sendDebugEvent("impressionOccurred");
    }

    @Override
    public void onAddFriendlyObstruction(View view) {
        sendDebugEvent("onAddFriendlyObstruction");
    }

    @Override
    public void onBufferFinish(long l, long l1, long l2) {
        sendDebugEvent("onBufferFinish");
    }

    @Override
    public void onBufferStart() {
        sendDebugEvent("onBufferStart");
    }

    @Override
    public void onComplete() {
        sendDebugEvent("onComplete");
    }

    @Override
    public void onFinish() {
        // Only this name ends with a newline, so any exception text after it starts on the next
        // line.
        sendDebugEvent("onFinish\n");
    }

    @Override
    public void onFirstQuartile() {
        sendDebugEvent("onFirstQuartile");
    }

    @Override
    public void onMidpoint() {
        // Sent as onMidPoint with a capital P, which differs from the method's own spelling.
        sendDebugEvent("onMidPoint");
    }

    @Override
    public void onNonSkippableAdLoaded(boolean b, Position position) {
        sendDebugEvent("onNonSkippableAdLoaded");
    }

    @Override
    public void onPaused() {
        sendDebugEvent("onPaused");
    }

    @Override
    public void onPlayerStateChanged(PlayerState playerState) {
        sendDebugEvent("onPlayerStateChanged");
    }

    @Override
    public void onRemoveAllFriendlyObstructions() {
        sendDebugEvent("onRemoveAllFriendlyObstructions");
    }

    @Override
    public void onRemoveFriendlyObstruction(View view) {
        sendDebugEvent("onRemoveFriendlyObstruction");
    }

    @Override
    public void onResumed() {
        sendDebugEvent("onResumed");
    }

    @Override
    public void onStart(float v, float v1) {
        // Includes both values, so a duration of 30 with audio level 1 is sent as
        // onStart{duration=30.0 playerAudioLevel=1.0}.
        sendDebugEvent("onStart{" + "duration=" + v + " playerAudioLevel=" + v1 + "}");
    }

    @Override
    public void onThirdQuartile() {
        sendDebugEvent("onThirdQuartile");
    }

    @Override
    public void onVolumeChanged(float v, float v1) {
        sendDebugEvent("onVolumeChanged");
    }

    @Override
    public void registerAdView(View view) {
        sendDebugEvent("registerAdView");
    }

    @Override
    public void setOMException(Throwable throwable) {
        // Kept until clearOmException runs; every send made in between carries its text.
        this.omException = throwable;
    }

    @Override
    public void adUserInteraction(InteractionType interactionType) {
        OMEventPublisherDefaults.$default$adUserInteraction(this, interactionType);
    }
}
