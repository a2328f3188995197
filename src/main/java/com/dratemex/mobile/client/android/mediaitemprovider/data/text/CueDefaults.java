package com.dratemex.mobile.client.android.mediaitemprovider.data.text;

/**
 * Default implementations shared by {@link Cue cues}
 */
public final class CueDefaults {
    /**
     * Gets a value indicating whether raw data is valid.
     *
     * @return true if raw data is not null and not empty. False otherwise.
     */
    public static boolean hasValidRawData(Cue cue) {
        // Null and zero-length arrays both count as invalid; the bytes themselves are not
        // inspected.
        return cue.getRawData() != null && cue.getRawData().length != 0;
    }
}
