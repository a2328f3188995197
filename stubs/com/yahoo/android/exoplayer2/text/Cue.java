// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.text;

import androidx.annotation.Nullable;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public class Cue {
    @Nullable public final CharSequence text;

    public Cue(@Nullable CharSequence text) {
        this.text = text;
    }
}
