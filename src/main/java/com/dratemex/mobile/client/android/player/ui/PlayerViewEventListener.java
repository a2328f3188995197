package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;

/**
 * A playback listener that a view registers on its PlayerView rather than on a player: the view
 * hands it on to whichever player it has bound.
 */
public interface PlayerViewEventListener extends PlaybackEventListener {
}
