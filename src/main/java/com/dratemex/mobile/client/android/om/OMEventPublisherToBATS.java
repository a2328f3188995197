/*
 * Turns OM ad playback callbacks into analytics. Progress points (impression, quartiles and
 * completion) become telemetry events built by an OMTelemetryEventCreator. Stalls, volume changes
 * and unfinished ads are logged on the player as player events. The load, start and
 * view-registration callbacks only give the event creator the position, duration and view it reads
 * when it builds each telemetry event, so they must run before the first send. Several callbacks,
 * and the relayed OM exception, are ignored.
 */
package com.dratemex.mobile.client.android.om;

import android.view.View;

import com.iab.omid.library.verizonmedia1.adsession.video.InteractionType;
import com.iab.omid.library.verizonmedia1.adsession.video.PlayerState;
import com.iab.omid.library.verizonmedia1.adsession.video.Position;
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType;
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEventForOMEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.util.HashMap;
import java.util.Map;

public class OMEventPublisherToBATS implements OMEventPublisher {

    private OMTelemetryEventCreator eventCreator;
    /**
     * Set by onComplete and never cleared, so once completion has happened, onFinish logs no
     * incomplete event.
     */
    private boolean completed;
    private final VDMSPlayer player;
    /**
     * Quartile parameter values, read at index 0 by onFirstQuartile, 1 by onMidpoint and 2 by
     * onThirdQuartile.
     */
    private final static String QUARTILE_LABELS[] = new String []{ "25", "50", "75" };

    public OMEventPublisherToBATS(OMCustomReferenceData customReferenceData, VDMSPlayer player, OMEventPublisherToOM omPublisher) {
        // The OM publisher is handed to the event creator, which reads its verification resources
        // to list the verification hosts in each event.
        eventCreator = new OMTelemetryEventCreator(customReferenceData, player, omPublisher);
        this.player = player;
    }
    private Map<String, Object> createParameterMap() {
        return new HashMap<>();
    }

    /**
     * The event creator writes the event name into the map it is given, so each send needs a fresh
     * mutable map; createParameterMap returns a new HashMap on every call.
     */
    private void send(String eventName, Map<String, Object> parameterMap) {
        getEventCreator().sendEvent(eventName, parameterMap);
    }

    OMTelemetryEventCreator getEventCreator() {
        return eventCreator;
    }

    @Override
    public void impressionOccurred() {
        Map<String,Object> parameterMap = createParameterMap();
        send(OathAdAnalytics.AD_DELIVER.toString(), parameterMap);
    }

    @Override
    public void onBufferFinish(long l, long l1, long stallEndToEndTime) {
        // The arguments are reordered: stallEndToEndTime is passed first, followed by l and l1.
        VideoStalledEvent videoStalledEvent = new VideoStalledEvent(stallEndToEndTime, l, l1, EventSourceType.OM_AD_SRC);
        player.logEvent(videoStalledEvent);
    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onComplete() {
        Map<String,Object> parameterMap = createParameterMap();
        completed = true;
        send(OathAdAnalytics.AD_COMP.toString(), parameterMap);
    }

    @Override
    public void onFinish() {
        // Logs an incomplete-ad event only when onComplete never ran and the player still has a
        // current media item; the current break item is read at the same moment.
        if (! completed && player.getCurrentMediaItem() != null) {
            VideoIncompleteEvent videoStalledEvent = new VideoIncompleteEvent(player.getCurrentMediaItem(), player.getCurrentBreakItem(), 0L, EventSourceType.OM_AD_SRC);
            player.logEvent(videoStalledEvent);
        }
    }

    @Override
    public void onFirstQuartile() {
        Map<String,Object> parameterMap = createParameterMap();
        parameterMap.put(OathAdAnalytics.QUARTILE.toString(), QUARTILE_LABELS[0]);
        send(OathAdAnalytics.AD_PROG.toString(), parameterMap);
    }

    @Override
    public void onMidpoint() {
        Map<String,Object> parameterMap = createParameterMap();
        parameterMap.put(OathAdAnalytics.QUARTILE.toString(), QUARTILE_LABELS[1]);
        send(OathAdAnalytics.AD_PROG.toString(), parameterMap);
    }

    @Override
    public void onNonSkippableAdLoaded(boolean b, Position position) {
        // Stored for the event creator, which calls toString on it for every telemetry event, so
        // this must run before any send.
        eventCreator.setPosition(position);
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlayerStateChanged(PlayerState playerState) {

    }

    @Override
    public void onRemoveFriendlyObstruction(View view) {

    }

    @Override
    public void onResumed() {

    }

    /**
     * The relayed exception is ignored, so another publisher's failure does not change what is
     * sent here.
     */
    @Override
    public void setOMException(Throwable throwable) {

    }

    @Override
    public void clearOmException() {

    }

    @Override
    public void onStart(float v, float v1) {
        // Only the duration is kept; the creator casts it to int when building each event, so 15.9
        // becomes 15.
        getEventCreator().setAdDuration(v);
    }

    @Override
    public void onThirdQuartile() {
        Map<String,Object> parameterMap = createParameterMap();
        parameterMap.put(OathAdAnalytics.QUARTILE.toString(), QUARTILE_LABELS[2]);
        send(OathAdAnalytics.AD_PROG.toString(), parameterMap);
    }

    @Override
    public void onVolumeChanged(float playerAudioSetting, float adVolume) {
        // The volume event is stamped with the player's position in milliseconds at the moment of
        // the callback.
        long positionInMs = player.getCurrentPositionMs();

        VolumeChangedEventForOMEvent videoPositionVolumeLevelEvent = new VolumeChangedEventForOMEvent(positionInMs, playerAudioSetting, adVolume, EventSourceType.OM_AD_SRC);

        player.logEvent(videoPositionVolumeLevelEvent);
    }

    @Override
    public void registerAdView(View view) {
        // Stored for the event creator, which reads this view's locally visible rectangle and
        // height to compute the visible fraction of each event.
        eventCreator.setAdView(view);
    }

    @Override
    public void createSession() {
        // do nothing
    }

    @Override
    public void onAddFriendlyObstruction(View view) {
        // do nothing
    }

    @Override
    public void onRemoveAllFriendlyObstructions() {
        // do nothing
    }

    @Override
    public void adUserInteraction(InteractionType interactionType) {
        OMEventPublisherDefaults.$default$adUserInteraction(this, interactionType);
    }
}
