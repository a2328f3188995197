/*
 * Routes scrub start, progress and end events for a player to the listeners registered for that
 * same player, through one shared instance. Each player's listener list is created on its first
 * addListener call and kept in a WeakHashMap, so the entry can go away once the player is no
 * longer strongly reachable elsewhere. Events for a player with no entry are dropped.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList;

import java.util.WeakHashMap;

/**
 * Singleton that forwards scrub events of a VDMSPlayer to the PlayerScrubListeners registered for that player.
 */
public class PlayerScrubManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PlayerScrubManager instance = new PlayerScrubManager();

    /**
     * Keys are held weakly; a player kept alive only by this map can be collected along with its
     * listener list.
     */
    private final WeakHashMap<VDMSPlayer, WeakCopyOnWriteList<PlayerScrubListener>> listenersByPlayer;

    private PlayerScrubManager() {
        listenersByPlayer = new WeakHashMap<>();
    }

    public static PlayerScrubManager getInstance() {
        return instance;
    }

    public void addListener(VDMSPlayer player, PlayerScrubListener listener) {
        // The list is created only once per player and stays in place after its last listener is
        // removed.
        if (!listenersByPlayer.containsKey(player)) {
            listenersByPlayer.put(player, new WeakCopyOnWriteList<PlayerScrubListener>());
        }

        listenersByPlayer.get(player).addStrong(listener);
    }

    public void onScrubEnd(VDMSPlayer player, long scrubPosition, long currentPosition) {
        if (!listenersByPlayer.containsKey(player)) {
            return;
        }

        // Listeners are called on the caller's thread, one after another, before this method
        // returns.
        for (PlayerScrubListener listener : listenersByPlayer.get(player).iteratorStrong()) {
            listener.onScrubEnd(scrubPosition, currentPosition);
        }
    }

    public void onScrubProgress(VDMSPlayer player, long scrubPosition, long currentPosition) {
        if (!listenersByPlayer.containsKey(player)) {
            return;
        }

        for (PlayerScrubListener listener : listenersByPlayer.get(player).iteratorStrong()) {
            listener.onScrubProgress(scrubPosition, currentPosition);
        }
    }

    public void onScrubStart(VDMSPlayer player, long scrubPosition, long currentPosition) {
        if (!listenersByPlayer.containsKey(player)) {
            return;
        }

        for (PlayerScrubListener listener : listenersByPlayer.get(player).iteratorStrong()) {
            listener.onScrubStart(scrubPosition, currentPosition);
        }
    }

    /**
     * Does nothing for a player that was never registered; an emptied list is left in the map.
     */
    public void removeListener(VDMSPlayer player, PlayerScrubListener listener) {
        if (listenersByPlayer.containsKey(player)) {
            listenersByPlayer.get(player).removeStrong(listener);
        }
    }

    public interface PlayerScrubListener {
        void onScrubEnd(long scrubPosition, long currentPosition);
        void onScrubProgress(long scrubPosition, long currentPosition);
        void onScrubStart(long scrubPosition, long currentPosition);
    }
}
