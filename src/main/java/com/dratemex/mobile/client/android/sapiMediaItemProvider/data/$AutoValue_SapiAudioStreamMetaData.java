/*
 * Holds three integer properties of an audio stream (sampling rate, channel count and bitrate) as
 * an immutable value with field-wise equality, hashing and a readable toString. The nested Builder
 * collects values one setter at a time, and build() hands them to the concrete
 * AutoValue_SapiAudioStreamMetaData subclass only once all three have been set.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

abstract class $AutoValue_SapiAudioStreamMetaData extends SapiAudioStreamMetaData {

    private final int samplingRate;
    private final int channels;
    private final int bitrate;

    $AutoValue_SapiAudioStreamMetaData(
            int samplingRate,
            int channels,
            int bitrate) {
        this.samplingRate = samplingRate;
        this.channels = channels;
        this.bitrate = bitrate;
    }

    @Override
    public int getSamplingRate() {
        return samplingRate;
    }

    @Override
    public int getChannels() {
        return channels;
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }

    @Override
    public String toString() {
        return "SapiAudioStreamMetaData{"
                + "samplingRate=" + samplingRate + ", "
                + "channels=" + channels + ", "
                + "bitrate=" + bitrate
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any SapiAudioStreamMetaData and reads the other side through its getters, so an
        // instance of a different subclass compares equal when all three values match.
        if (o instanceof SapiAudioStreamMetaData) {
            SapiAudioStreamMetaData that = (SapiAudioStreamMetaData) o;
            return this.samplingRate == that.getSamplingRate()
                    && this.channels == that.getChannels()
                    && this.bitrate == that.getBitrate();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is mixed in by multiplying the running value by 1000003 and then XOR-ing the
        // field, so field order matters; for a first field of 5, h goes 1 → 1000003 → 1000006.
        int h = 1;
        h *= 1000003;
        h ^= this.samplingRate;
        h *= 1000003;
        h ^= this.channels;
        h *= 1000003;
        h ^= this.bitrate;
        return h;
    }

    static final class Builder extends SapiAudioStreamMetaData.Builder {
        /**
         * Boxed so that null can mean "not set yet", which build() relies on; the setters take int
         * and box it, so a set property can never go back to null.
         */
        private Integer samplingRate;
        private Integer channels;
        private Integer bitrate;
        Builder() {
        }
        @Override
        public SapiAudioStreamMetaData.Builder samplingRate(int samplingRate) {
            this.samplingRate = samplingRate;
            return this;
        }
        @Override
        public SapiAudioStreamMetaData.Builder channels(int channels) {
            this.channels = channels;
            return this;
        }
        @Override
        public SapiAudioStreamMetaData.Builder bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }
        @Override
        public SapiAudioStreamMetaData build() {
            // Names of every unset property are appended with a leading space, e.g. with only
            // channels set the exception reads "Missing required properties: samplingRate
            // bitrate".
            String missing = "";
            if (this.samplingRate == null) {
                missing += " samplingRate";
            }
            if (this.channels == null) {
                missing += " channels";
            }
            if (this.bitrate == null) {
                missing += " bitrate";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_SapiAudioStreamMetaData(
                    this.samplingRate,
                    this.channels,
                    this.bitrate);
        }
    }

}
