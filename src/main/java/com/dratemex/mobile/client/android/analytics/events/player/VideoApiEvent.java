/*
 * Collects the outcome of one video API request for a media item: setters return this so a caller
 * can chain them, and getters read back what was set, with unset fields left at Java defaults;
 * type() yields VIDEO_API and collector dispatch does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

/**
 * Sent when the video API has answered for a media item, or failed to.
 */
public class VideoApiEvent extends TelemetryEventWithMediaItem {
    /**
     * Not final and without initializers: strings start null, statusCode and networkLatency start
     * at 0, and both booleans start false until a setter runs.
     */
    private String requestUrl;
    private long networkLatency;
    private String rawString;
    private int statusCode;
    /**
     * Kept as a String rather than a number, so no parsing happens here.
     */
    private String responseLength;
    private boolean hasHlsPre;
    /**
     * Set independently of errorCode and errorDetails; nothing ties them together, so a reader may
     * see error true with a null code.
     */
    private boolean error;
    private String errorCode;
    private String errorDetails;

    public VideoApiEvent(MediaItem mediaItem) {
        // Passes null as the break item, so getBreakItem is always null for this event.
        super(mediaItem, null);
    }

    /**
     * Returning this lets calls chain, for example new
     * VideoApiEvent(item).setStatusCode(200).setError(false).
     */
    public VideoApiEvent setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public VideoApiEvent setNetworkLatency(long networkLatency) {
        this.networkLatency = networkLatency;
        return this;
    }

    public VideoApiEvent setRawString(String rawString) {
        this.rawString = rawString;
        return this;
    }

    public VideoApiEvent setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public VideoApiEvent setResponseLength(String responseLength) {
        this.responseLength = responseLength;
        return this;
    }

    public VideoApiEvent setHasHlsPre(boolean hasHlsPre) {
        this.hasHlsPre = hasHlsPre;
        return this;
    }

    public VideoApiEvent setError(boolean error) {
        this.error = error;
        return this;
    }

    public VideoApiEvent setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public VideoApiEvent setErrorDetails(String errorDetails) {
        this.errorDetails = errorDetails;
        return this;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public long getNetworkLatency() {
        return networkLatency;
    }

    public String getRawString() {
        return rawString;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseLength() {
        return responseLength;
    }

    public boolean hasHlsPre() {
        return hasHlsPre;
    }

    public boolean isError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public String type() {
        return TelemetryEventType.VIDEO_API.toString();
    }

    @Override
    public void processTelemetryEvent(AnalyticsCollector analyticsCollector) {
    }
}
