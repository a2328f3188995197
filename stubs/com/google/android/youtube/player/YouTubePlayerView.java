// Stand-in for the YouTube Android Player API (a jar that no registry serves). The player service is not here:
// every initialization reports SERVICE_MISSING, so callers take their own fallback (the YouTube app).
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class YouTubePlayerView extends ViewGroup implements YouTubePlayer.Provider {
    /** The host that attaches a view's player (the obfuscated listener of the SDK's own hosts). */
    interface b {
        void a(YouTubePlayerView view, String developerKey, YouTubePlayer.OnInitializedListener listener);

        void a(YouTubePlayerView view);
    }

    private final b host;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null);
    }

    YouTubePlayerView(Context context, AttributeSet attrs, int defStyle, b host) {
        super(context, attrs, defStyle);
        this.host = host;
        // No player renders here: the view shows a plain black placeholder.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (host != null) host.a(this, developerKey, listener);
        else listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }

    /** Attaches the player for the activity: without the player service it fails. */
    final void a(Activity activity, YouTubePlayer.Provider provider, String developerKey,
                 YouTubePlayer.OnInitializedListener listener, Bundle state) {
        listener.onInitializationFailure(provider, YouTubeInitializationResult.SERVICE_MISSING);
    }

    /** The host's lifecycle: start, resume, pause, stop, destroy view, destroy. */
    final void a() {
    }

    final void b() {
    }

    final void c() {
    }

    final void d() {
    }

    final void c(boolean retainInstance) {
    }

    final void b(boolean remove) {
        if (host != null) host.a(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
    }
}
