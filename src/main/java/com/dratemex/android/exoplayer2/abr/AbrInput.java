/*
 * Immutable snapshot of what a rule needs to choose a video track: the candidate formats, the
 * index in use and how much media is buffered. It also carries the display limits (maximum video
 * size, viewport size, pixel ratio) and the buffer thresholds that gate switching up, switching up
 * after a rebuffer, switching down and discarding. The constructor sets every value once and the
 * getters only read them back. isValidAbrInput tells a caller whether a selection is worth
 * attempting.
 */
package com.dratemex.android.exoplayer2.abr;

import com.yahoo.android.exoplayer2.Format;

/**
 * AbrInput contains data consumed by {@link AbrRule} to select
 * the video index.
 */
public class AbrInput {

    /**
     * Held by reference: getFormats returns this same array, and AbrAnalytics reads it too, so
     * changing the array after construction changes what both of them see.
     */
    private final Format[] formats;

    private final long minDurationForQualityIncreaseUs;
    private final long minDurationForQualityIncreaseAfterRebufferUs;
    private final long maxDurationForQualityDecreaseUs;
    private final long minDurationToRetainAfterDiscardUs;
    private final float pixelRatio;
    private final int maxVideoHeight;
    private final int maxVideoWidth;
    private final int viewportHeight;
    private final int viewportWidth;
    /**
     * The duration fields ending in Us are long values; bufferedDurationUs is fixed when this
     * input is built and does not follow later buffering.
     */
    private final long bufferedDurationUs;
    private final int currentIndex;

    /**
     * Initialize Abr Input.
     *
     * @param formats                               formats
     * @param currentIndex                          currentIndex  current index selected
     * @param bufferedDurationUs                    buffered duration for current chunk
     * @param minDurationForQualityIncreaseUs       minDurationForQualityIncreaseUs
     * @param maxDurationForQualityDecreaseUs       maxDurationForQualityDecreaseUs
     * @param minDurationToRetainAfterDiscardUs     minDurationToRetainAfterDiscardUs
     * @param minDurationForQualityIncreaseAfterRebufferUs minDurationForQualityIncreaseAfterRebufferUs
     * @param maxVideoHeight                        maxVideoHeight
     * @param maxVideoWidth                         maxVideoWidth
     * @param viewportHeight                        viewportHeight
     * @param viewportWidth                         viewportWidth
     * @param pixelRatio                            pixelRatio
     */
    public AbrInput(Format[] formats,
                    int currentIndex,
                    long bufferedDurationUs,
                    int maxVideoWidth,
                    int maxVideoHeight,
                    int viewportWidth,
                    int viewportHeight,
                    float pixelRatio,
                    long minDurationForQualityIncreaseUs,
                    long minDurationForQualityIncreaseAfterRebufferUs,
                    long maxDurationForQualityDecreaseUs,
                    long minDurationToRetainAfterDiscardUs
    ) {
        // The parameters run width before height (maxVideoWidth, maxVideoHeight, viewportWidth,
        // viewportHeight), unlike the javadoc list. All four are ints, so passing them in the
        // javadoc order would silently swap the dimensions.
        this.formats = formats;
        this.currentIndex = currentIndex;
        this.bufferedDurationUs = bufferedDurationUs;
        this.maxVideoHeight = maxVideoHeight;
        this.maxVideoWidth = maxVideoWidth;
        this.viewportHeight = viewportHeight;
        this.viewportWidth = viewportWidth;
        this.pixelRatio = pixelRatio;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseUs;
        this.minDurationForQualityIncreaseAfterRebufferUs = minDurationForQualityIncreaseAfterRebufferUs;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseUs;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardUs;
    }

    public long getBufferedDurationUs() {
        return bufferedDurationUs;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Format[] getFormats() {
        return formats;
    }

    public long getMaxDurationForQualityDecreaseUs() {
        return maxDurationForQualityDecreaseUs;
    }

    public int getMaxVideoHeight() {
        return maxVideoHeight;
    }

    public int getMaxVideoWidth() {
        return maxVideoWidth;
    }

    public long getMinDurationForQualityIncreaseAfterRebufferUs() {
        return minDurationForQualityIncreaseAfterRebufferUs;
    }

    public long getMinDurationForQualityIncreaseUs() {
        return minDurationForQualityIncreaseUs;
    }

    public long getMinDurationToRetainAfterDiscardUs() {
        return minDurationToRetainAfterDiscardUs;
    }

    public float getPixelRatio() {
        return pixelRatio;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    /**
     * Requires a selected index (-1 means none), a non-null formats array and at least two
     * formats, since a single format leaves nothing to switch to; currentIndex 0 with one format
     * gives false.
     */
    public boolean isValidAbrInput() {
        return getCurrentIndex() != -1
                && getFormats() != null
                && getFormats().length > 1;
    }

}
