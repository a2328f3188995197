// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class DataSpec {
    public final Uri uri;
    @Nullable public final byte[] postBody;
    public final long absoluteStreamPosition;
    public final long position;
    public final long length;
    @Nullable public final String key;
    public final int flags;

    public DataSpec(Uri uri) {
        this(uri, null, 0, 0, -1, null, 0);
    }

    public DataSpec(Uri uri, @Nullable byte[] postBody, long absoluteStreamPosition, long position, long length,
                    @Nullable String key, int flags) {
        this.uri = uri;
        this.postBody = postBody;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + absoluteStreamPosition + ", " + position + ", " + length + ", " + key
                + ", " + flags + "]";
    }
}
