package com.dratemex.android.exoplayer2.abr;

import java.util.ArrayDeque;

/**
 * Create a Bandwidth estimation based on two kind of samples.
 * 1. Using {@link #addSample(String, long, long)}, used with {@link BandwidthEstimator}
 * 2. Using {@link #addSingleSample(String, Sample)} with external tasks
 */
public class BandwidthSampleHolder {
    /**
     * Both deques hold the same Sample objects, oldest first, and differ only in how many they
     * keep.
     */
    private ArrayDeque<Sample> samples = new ArrayDeque<>();
    private ArrayDeque<Sample> instantaneousSamples = new ArrayDeque<>();
    private final float bandwidthFactor;
    private final int maxInstantaneousSamples;
    private final int maxSamples;


    private float averageBandwidth;
    private float instantaneousBandwidth;

    public BandwidthSampleHolder(float bandwidthFactor, int slidingWindowSize, int instantaneousSamples) {
        this.bandwidthFactor = bandwidthFactor;
        this.maxSamples = slidingWindowSize;
        this.maxInstantaneousSamples = instantaneousSamples;
    }

    // Linearly weighted average: newer samples get higher weight.
    private float weightedAverage(ArrayDeque<Sample> samples) {
        float weightedBandwidth = 0;
        float weight;

        int totalWeight = 0;

        int size = samples.size();
        // Each weight is rank/total with total = n(n+1)/2. For three samples the weights are 1/6,
        // 2/6 and 3/6, and the newest gets 3/6.
        totalWeight = (size * (1 + size)) / 2;
        weight = (float) 1 / totalWeight;

        int rank = 0;
        for (Sample sample : samples) {
            rank++;
            weightedBandwidth += (rank * weight) * sample.getBandwidth();
        }

        return weightedBandwidth;
    }

    /**
     * Samples of 10 ms or less, or with no bytes, are rejected.
     */
    private boolean isValidSample(Sample sample) {
        return sample != null
                && sample.durationMs > 10
                && sample.sizeBytes > 0;
    }

    /**
     * Add sample.
     *
     * @param from       who is adding this sample , for debug
     * @param durationMs of sample
     * @param bytes      transferred in sample
     */
    public boolean addSample(String from, long durationMs, long bytes) {
        Sample sample = new Sample(durationMs, bytes);
        if (!isValidSample(sample)) {
            return false;
        }

        // addSingleSample checks validity again, so samples added from outside get the same check.
        addSingleSample(from, sample);
        float average = weightedAverage(samples);
        // A NaN average falls back to NO_ESTIMATE. Otherwise the average is scaled by
        // bandwidthFactor.
        averageBandwidth = Float.isNaN(average) ? AbrRule.NO_ESTIMATE : average * bandwidthFactor;

        average = weightedAverage(instantaneousSamples);
        instantaneousBandwidth = Float.isNaN(average) ? AbrRule.NO_ESTIMATE : average * bandwidthFactor;

        return true;
    }

    /**
     * Add single sample.
     *
     * @param from   who is adding this sample, for debug
     * @param sample the sample to add
     */
    public boolean addSingleSample(String from, Sample sample) {
        if (!isValidSample(sample)) {
            return false;
        }
        sample.updateBandwidth();
        samples.add(sample);
        instantaneousSamples.add(sample);

        // Each window is trimmed from its oldest end after the new sample is added.
        while (samples.size() > maxSamples) {
            samples.removeFirst();
        }

        while (instantaneousSamples.size() > maxInstantaneousSamples) {
            instantaneousSamples.removeFirst();
        }

        return true;
    }

    public float getAverageBandwidth() {
        return averageBandwidth;
    }

    public float getInstantaneousBandwidth() {
        return instantaneousBandwidth;
    }

    private static class Sample {
        private float bandwidth = AbrRule.NO_ESTIMATE;

        private final long durationMs;
        private final long sizeBytes;

        Sample(long durationMs, long sizeBytes) {
            this.durationMs = durationMs;
            this.sizeBytes = sizeBytes;
        }

        public void updateBandwidth() {
            // The result is in bits per second, computed in long arithmetic before dividing. For
            // example, 500,000 bytes in 1,000 ms gives 4,000,000.
            if (durationMs <= 0) {
                bandwidth = AbrRule.NO_ESTIMATE;
            } else {
                //clipping the bandwidth to 60 mbps
                bandwidth = Math.min(6E7F, (sizeBytes * 8 * 1000L / durationMs));
            }
        }

        public double getBandwidth() {
            return bandwidth;
        }

        @Override
        public String toString() {
            return "[chunkDownloadTimeMs: " + durationMs + " chunkLengthBytes: " + sizeBytes + " ]";
        }
    }
}
