package com.dratemex.mobile.client.android.player.ui.audio;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.ui.PlayerView;

/**
 * A player view for audio: its player keeps playing while its activity is stopped.
 */
public class AudioPlayerView extends PlayerView {

    public AudioPlayerView(Context context) {
        super(context);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
