package com.yahoo.android.exoplayer2.text;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public class SubtitleDecoderException extends Exception {
    public SubtitleDecoderException(String message) {
        super(message);
    }
}
