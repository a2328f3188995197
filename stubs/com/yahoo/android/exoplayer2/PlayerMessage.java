// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2;

import androidx.annotation.Nullable;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class PlayerMessage {

    public interface Target {
        void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException;
    }

    private final Target target;
    private int type;
    @Nullable private Object payload;

    public PlayerMessage(Target target) {
        this.target = target;
    }

    public PlayerMessage setType(int messageType) {
        this.type = messageType;
        return this;
    }

    public PlayerMessage setPayload(@Nullable Object payload) {
        this.payload = payload;
        return this;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public Object getPayload() {
        return payload;
    }

    /**
     * The stand-in has no playback thread: the target handles the message right away.
     */
    public PlayerMessage send() {
        try {
            target.handleMessage(type, payload);
        } catch (ExoPlaybackException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
