package com.yahoo.android.exoplayer2.source;

import com.yahoo.android.exoplayer2.Format;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class TrackGroup {
    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
