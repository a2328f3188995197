// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.decoder;

import java.nio.ByteBuffer;
import androidx.annotation.Nullable;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public class DecoderInputBuffer extends Buffer {
    @Nullable public ByteBuffer data;
    public long timeUs;

    @Override
    public void clear() {
        super.clear();
        if (data != null) {
            data.clear();
        }
    }

    public final void flip() {
        if (data != null) {
            data.flip();
        }
    }
}
