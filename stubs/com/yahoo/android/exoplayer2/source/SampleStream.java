// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.source;

import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.FormatHolder;
import com.yahoo.android.exoplayer2.decoder.DecoderInputBuffer;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface SampleStream {

    /**
     * Reads a format or a sample into the holder or buffer; a stream with nothing to give reads nothing.
     */
    default int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        return C.RESULT_NOTHING_READ;
    }
}
