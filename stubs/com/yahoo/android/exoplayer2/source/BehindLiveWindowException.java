// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.source;

import java.io.IOException;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/** The position fell behind the window of a live stream that is still available. */
public final class BehindLiveWindowException extends IOException {
    public BehindLiveWindowException() {
        super();
    }
}
