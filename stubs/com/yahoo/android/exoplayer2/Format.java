// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.drm.DrmInitData;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class Format {
    public static final int NO_VALUE = -1;
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    @Nullable public final String id;
    @Nullable public final String sampleMimeType;
    public final int bitrate;
    public final int width;
    public final int height;
    @Nullable public final String language;
    @Nullable public final DrmInitData drmInitData;
    public final long subsampleOffsetUs;

    public Format(@Nullable String id, @Nullable String sampleMimeType, int bitrate, int width, int height,
                  @Nullable String language, @Nullable DrmInitData drmInitData, long subsampleOffsetUs) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.language = language;
        this.drmInitData = drmInitData;
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    public Format copyWithSubsampleOffsetUs(long subsampleOffsetUs) {
        return new Format(id, sampleMimeType, bitrate, width, height, language, drmInitData, subsampleOffsetUs);
    }
}
