/*
 * Drives a VDMSPlayerExtent through its player listener and checks which playback-state events it
 * logs back to its player. The player is a dynamic proxy of the VDMSPlayer interface that answers
 * every call with null and keeps only the PlaybackStateChangedEvent arguments passed to logEvent.
 * Building the extent also registers it in the global players extent. A first frame, a play tap, a
 * stall and a pause tap are then fed in that order.
 */
package com.valsatec.mobile.client.android.behaveg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackState;
import com.dratemex.mobile.client.android.analytics.events.corevideo.PlaybackStateChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent;
import com.dratemex.mobile.client.android.player.VDMSPlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VDMSPlayerExtentTest {

    @Test
    public void playIntentionAndProgressMakeThePlaybackStateThatThePlayerLogs() {
        final List<PlaybackStateChangedEvent> logged = new ArrayList<>();
        // Only logEvent calls whose first argument is a PlaybackStateChangedEvent are kept, so
        // other logged events cannot shift the indices checked below.
        VDMSPlayer player = (VDMSPlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VDMSPlayer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("logEvent") && args[0] instanceof PlaybackStateChangedEvent) {
                        logged.add((PlaybackStateChangedEvent) args[0]);
                    }
                    return null;
                });

        VDMSPlayerExtent extent = new VDMSPlayerExtent(player);
        // The constructor itself adds the extent to the list held by Globals.INSTANCE; no separate
        // registration call is made.
        assertTrue(Globals.INSTANCE.getAllPlayersExtent().getPlayerExtents().getValue().contains(extent));

        // a first frame alone says nothing about the intention: no state yet
        extent.getVdmsPlayerListener().onRenderedFirstFrame();
        assertTrue(logged.isEmpty());

        extent.getVdmsPlayerListener().onEvent(new PlayPauseTapEvent("play"));
        extent.getVdmsPlayerListener().onStall();
        extent.getVdmsPlayerListener().onEvent(new PlayPauseTapEvent("pause"));

        // Trace: play with no prior state gives PLAYING from UNKNOWN, the stall gives WAITING, and
        // pause gives PAUSED from WAITING. That is three events, and the earlier first frame added
        // none.
        assertEquals(3, logged.size());
        assertEquals(PlaybackState.PLAYING, logged.get(0).getPlaybackState());
        assertEquals(PlaybackState.UNKNOWN, logged.get(0).getPreviousPlaybackState());
        assertEquals(PlaybackState.WAITING, logged.get(1).getPlaybackState());
        assertEquals(PlaybackState.PAUSED, logged.get(2).getPlaybackState());
        assertEquals(PlaybackState.WAITING, logged.get(2).getPreviousPlaybackState());
    }
}
