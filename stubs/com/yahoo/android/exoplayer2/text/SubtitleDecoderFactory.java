// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.text;

import com.yahoo.android.exoplayer2.Format;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface SubtitleDecoderFactory {

    /**
     * The stand-in holds no subtitle decoders: the default factory supports no format.
     */
    SubtitleDecoderFactory DEFAULT = new SubtitleDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            return false;
        }

        @Override
        public SubtitleDecoder createDecoder(Format format) {
            throw new IllegalArgumentException("No subtitle decoder for " + format.sampleMimeType);
        }
    };

    boolean supportsFormat(Format format);

    SubtitleDecoder createDecoder(Format format);
}
