package com.dratemex.mobile.client.android.player.extensions;

import com.yahoo.android.exoplayer2.Player;

/**
 * A player event listener whose callbacks all do nothing until a subclass overrides them.
 */
public abstract class AbstractEventListener implements Player.EventListener {
}
