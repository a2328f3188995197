// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.source.dash.manifest;

import androidx.annotation.Nullable;
import java.util.Collections;
import java.util.List;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public class Period {
    @Nullable public final String id;
    public final long startMs;
    public final List<EventStream> eventStreams;

    public Period(@Nullable String id, long startMs, List<EventStream> eventStreams) {
        this.id = id;
        this.startMs = startMs;
        this.eventStreams = Collections.unmodifiableList(eventStreams);
    }
}
