// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.source.dash.manifest;

import java.util.List;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public class DashManifest {
    public final boolean dynamic;
    private final List<Period> periods;

    public DashManifest(boolean dynamic, List<Period> periods) {
        this.dynamic = dynamic;
        this.periods = periods;
    }

    public final int getPeriodCount() {
        return periods.size();
    }

    public final Period getPeriod(int index) {
        return periods.get(index);
    }
}
