// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.text;

import androidx.annotation.Nullable;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface SubtitleDecoder {
    String getName();

    void setPositionUs(long positionUs);

    @Nullable
    SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException;

    void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException;

    @Nullable
    SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException;

    void flush();

    void release();
}
