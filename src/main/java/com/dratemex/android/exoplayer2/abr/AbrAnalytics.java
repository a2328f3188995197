/*
 * Records one adaptive-bitrate decision and serializes it to a JSONObject with short keys. It
 * holds the available bitrates, the bandwidth estimates, the previous and current track index and
 * bitrate, the suggested indexes and the reasons. After construction the caller fills values in
 * through the setters and then calls toJSON. A value that is never set keeps its sentinel: -1, or
 * -99 for each of the three suggested indexes.
 */
package com.dratemex.android.exoplayer2.abr;

import com.yahoo.android.exoplayer2.Format;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Define analytics for Abr.
 */
public class AbrAnalytics {

    private final Format[] formats;
    private final AbrInput input;

    private float currentBandwidth = -1.0F;
    private float currentInstBandwidth = -1.0F;
    private int[] bitrates;
    private String[] reasons;
    private String switchReason;
    private int[] suggestedIndexes = new int[]{-99, -99, -99};

    private int previousIndex = -1;
    private int currentIndex = -1;
    private long previousBitrate = -1;
    private long currentBitrate = -1;

    /**
     * input must be non-null, and input.getFormats() must also be non-null because its length
     * sizes bitrates; bitrates keeps each format's bitrate in the same order as the formats array.
     */
    AbrAnalytics(AbrInput input) {
        if (input == null) {
            throw new IllegalArgumentException("AbrInput is not expected to be null.");
        }
        this.input = input;
        this.formats = input.getFormats();
        this.bitrates = new int[this.formats.length];
        for (int i = 0; i < this.formats.length; i++) {
            this.bitrates[i] = this.formats[i].bitrate;
        }

    }

    public void setCurrentBandwidth(float bw) {
        currentBandwidth = bw;
    }

    public void setCurrentBitrate(long bitrate) {
        currentBitrate = bitrate;
    }

    public void setCurrentIndex(int idx) {
        currentIndex = idx;
    }

    public void setCurrentInstBandwidth(float bw) {
        currentInstBandwidth = bw;
    }

    public void setPreviousBitrate(long bitrate) {
        previousBitrate = bitrate;
    }

    public void setPreviousIndex(int idx) {
        previousIndex = idx;
    }

    public void setReasons(String[] reasons) {
        this.reasons = reasons;
    }

    public void setSuggestedIndexes(int[] suggestedIndexes) {
        this.suggestedIndexes = suggestedIndexes;
    }

    public void setSwitchReason(String reason) {
        this.switchReason = reason;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("abtrs", Arrays.toString(bitrates));
            json.put("bdur", input.getBufferedDurationUs());
            // Bandwidth and bitrate values are divided by 1E6, so 2,500,000 bps is written as 2.5
            // and an unset -1 becomes -1.0E-6.
            json.put("cbw", currentBandwidth / 1E6);
            json.put("cibw", currentInstBandwidth / 1E6);
            json.put("pbtr", previousBitrate / 1E6);
            json.put("cbtr", currentBitrate / 1E6);
            json.put("pi", previousIndex);
            json.put("si", Arrays.toString(suggestedIndexes));
            json.put("ci", currentIndex);
            // With Android's org.json, putting a null value removes the key, so "sr" is absent
            // while no switch reason is set; a null reasons array is written as the string "null".
            json.put("sr", switchReason);
            json.put("rs", Arrays.toString(reasons));

            return json;
        } catch (JSONException ex) {
            // put throws JSONException for NaN or infinite numbers, such as a NaN bandwidth, and
            // the caller then gets null rather than a partly filled object.
            return null;
        }
    }
}
