// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.decoder;

import com.yahoo.android.exoplayer2.C;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public abstract class Buffer {
    private int flags;

    public void clear() {
        flags = 0;
    }

    public final boolean isEndOfStream() {
        return (flags & C.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
