// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.util;

import androidx.annotation.Nullable;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class MimeTypes {
    public static final String APPLICATION_TTML = "application/ttml+xml";
    public static final String APPLICATION_SUBRIP = "application/x-subrip";
    public static final String APPLICATION_CEA608 = "application/cea-608";
    public static final String APPLICATION_CEA708 = "application/cea-708";

    private MimeTypes() {
    }

    public static boolean isText(@Nullable String mimeType) {
        return mimeType != null && (mimeType.startsWith("text/") || APPLICATION_TTML.equals(mimeType)
                || APPLICATION_SUBRIP.equals(mimeType) || APPLICATION_CEA608.equals(mimeType)
                || APPLICATION_CEA708.equals(mimeType));
    }
}
