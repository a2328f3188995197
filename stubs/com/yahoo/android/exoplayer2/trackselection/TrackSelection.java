package com.yahoo.android.exoplayer2.trackselection;

import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.source.TrackGroup;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface TrackSelection {

    TrackGroup getTrackGroup();

    int length();

    Format getFormat(int index);

    Format getSelectedFormat();

    int getSelectedIndex();
}
