/*
 * Keeps one player per player id and shares it among the player views that register under that id.
 * register either rebinds the existing player from playersById or creates one, restored from a
 * cached state snapshot when the state cache has one for the id and otherwise set up from the
 * media list, and records the view in that id's weak view list. unregister unbinds the view and
 * hands the player to another live view; when none is left, it saves the player's state and posts
 * a release task to the main-looper handler, delayed by releaseDelay ms. A register for the same
 * id before that task runs cancels it. A listener added to each created player pauses the other
 * players when it starts playing, unless concurrent playback is allowed.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.VDMSPlayerFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayerStateSnapshot;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil;
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList;
import com.dratemex.mobile.client.android.player.ui.widget.PlayerStateCache;
import com.valsatec.mobile.client.android.behaveg.VDMSPlayerExtent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The player repository manages binding players to PlayerViews.
 */
public class PlayerRepository {

    /**
     * A player config factory for configuring instances of players prior to binding to
     * player views.
     */
    public interface PlayerConfigFactory {
        /**
         * Allows lazy configuration of newly created player instances.
         *
         * @param player New player instance to be configured.
         * @param view View of the requester container view instance.
         */
        @AnyThread
        void onConfigurePlayer(VDMSPlayer player, PlayerView view);
    }

    /**
     * Shared instance; the constructor is public, so other instances with their own maps can also
     * exist.
     */
    public static final PlayerRepository INSTANCE = new PlayerRepository();

    private PlayerStateCache playerStateCache;
    /**
     * Bound to the main looper, so release tasks run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds strong references to the players, keyed by player id; an entry stays until its release
     * task runs or destroyAllPlayers clears the map.
     */
    private final Map<String, VDMSPlayer> playersById;
    private final Map<String, WeakCopyOnWriteList<PlayerView>> playerViewsById;
    /**
     * An entry means a release is scheduled for that id and has not yet run; register removes it
     * and cancels the callback.
     */
    private final Map<String, Runnable> releaseTasks;

    /**
     * Remembers the exact listener added to each player, so destroyPlayer can remove that same
     * instance.
     */
    private final Map<VDMSPlayer, PlaybackEventListener> playbackListenersByPlayer;
    private boolean concurrentPlaybackAllowed;
    private long releaseDelay;
    @Nullable
    private PlayerConfigFactory playerConfigFactory = null;

    public PlayerRepository() {
        playersById = new HashMap<>();
        playerViewsById = new HashMap<>();
        releaseTasks = new HashMap<>();
        playbackListenersByPlayer = new HashMap<>();
        concurrentPlaybackAllowed = false;
        // Default release delay in milliseconds, used when a player's last view unregisters.
        releaseDelay = 200;
    }

    private VDMSPlayer createPlayer(@NonNull final PlayerView playerView,
                                    List<MediaItem> mediaItems,
                                    @Nullable VDMSPlayerStateSnapshot playerState) {
        Log.v("PlayerRepository", "Creating vdmsplayer");
        final VDMSPlayer player;
        // Uses the client passed to setOkHttpClient when one is set, otherwise the factory's
        // single-argument form.
        if(okHttpClient == null) {
            player = VDMSPlayerFactory.newVDMSPlayer(playerView.getContext().getApplicationContext());
        }else{
            player = VDMSPlayerFactory.newVDMSPlayer(playerView.getContext().getApplicationContext(), okHttpClient);
        }
        player.setAudioAttributes(playerView.getAudioAttributes());

        // Copied into a local so the null check and the call use the same value.
        final PlayerConfigFactory factory = playerConfigFactory;
        if (factory != null) {
            factory.onConfigurePlayer(player, playerView);
        }

        if (!playbackListenersByPlayer.containsKey(player)) {
            final VDMSPlayer capturedPlayer = player;
            final PlaybackEventListener.Base listener = new PlaybackEventListener.Base() {
                @Override
                public void onPlaying() {
                    super.onPlaying();
                    // The flag is read each time playback starts, not at creation, so a later
                    // setAllowConcurrentVideoPlayback also affects existing players.
                    if (!concurrentPlaybackAllowed) {
                        enforceOnlyPlayerPlaying(capturedPlayer);
                    }
                }
            };
            playbackListenersByPlayer.put(player, listener);
            player.addPlaybackEventListener(listener);
        }
        // A snapshot takes precedence: when restoring, mediaItems is not passed to the player.
        if (playerState != null) {
            player.restorePlayerState(playerState);
        } else {
            player.setSource(mediaItems);
        }

        new VDMSPlayerExtent(player);

        return player;
    }

    private void destroyPlayer(@NonNull VDMSPlayer player) {
        if (playbackListenersByPlayer.containsKey(player)) {
            // remove returns the listener stored for this player, which is then detached before
            // the release.
            player.removePlaybackEventListener(playbackListenersByPlayer.remove(player));
        }
        Log.v("PlayerRepository", "destroying " + player);
        player.release();
    }

    private PlayerStateCache getPlayerStateCache(Context context) {
        // Created lazily from the first context seen; contexts passed on later calls are not used
        // for creation.
        if (playerStateCache == null) {
            playerStateCache = PlayerStateCache.get(context);
        }
        return playerStateCache;
    }

    /**
     * True when the strong iteration yields no view; the loop stops at the first view it finds.
     */
    private boolean isViewListEmpty(WeakCopyOnWriteList<PlayerView> viewList) {
        boolean hasNoViews = true;
        for (PlayerView view : viewList.iteratorStrong()) {
            hasNoViews = false;
            break;
        }

        return hasNoViews;
    }

    public void addMediaSources(@NonNull List<MediaItem> mediaItemList,
                                @NonNull PlayerView playerView,
                                @NonNull List<MediaItem> mediaItems,
                                @NonNull List adsList) {
        getPlayerStateCache(playerView.getContext()).addMediaSources(mediaItemList, playerView, mediaItems, adsList);
    }

    public void cache(PlayerView playerView, List<MediaItem> mediaItemList, List adsList) {
        getPlayerStateCache(playerView.getContext()).cache(playerView, mediaItemList, adsList);
    }

    public void destroyAllPlayers() {
        // Only playersById is cleared; playerViewsById and any pending entries in releaseTasks
        // stay as they are.
        for (VDMSPlayer player : playersById.values()) {
            if (player != null) {
                destroyPlayer(player);
            }
        }

        playersById.clear();
    }

    /**
     * Enforce that a player is being played while other active players are paused.
     *
     * @param player The player to play.
     */
    public void enforceOnlyPlayerPlaying(VDMSPlayer player) {
        // Pausing happens only when some other player is playing, and then every other player is
        // paused, playing or not.
        if (isAnyoneElsePlaying(player)) {
            for (VDMSPlayer otherPlayer : playersById.values()) {
                if (otherPlayer != player) {
                    otherPlayer.pause();
                }
            }
        }

        // play is called only when not already playing, so calling this from onPlaying does not
        // restart playback.
        if (!player.getEngineState().inPlayingState()) {
            player.play();
        }
    }

    @Nullable
    public VDMSPlayer getPlayerById(String savedPlayerId) {
        return playersById.get(savedPlayerId);
    }

    public boolean hasLoaded(PlayerView playerView, List<MediaItem> mediaItemList) {
        // A view counts as loaded when the cache holds a non-empty player id for this view and
        // media list.
        return !TextUtils.isEmpty(getPlayerStateCache(playerView.getContext()).getPlayerId(playerView, mediaItemList));
    }

    /**
     * Check if any player other than the given one is currently playing.
     */
    public boolean isAnyoneElsePlaying(VDMSPlayer player) {
        for (VDMSPlayer otherPlayer : playersById.values()) {
            if (otherPlayer != player && otherPlayer.getEngineState().inPlayingState()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if Concurrent video playback is allowed or not.
     * @return true if concurrent video playback is allowed.
     */
    public boolean isConcurrentVideoPlaybackAllowed() {
        return concurrentPlaybackAllowed;
    }

    @RequiresApi(api = 24)
    boolean isAnyViewInPip() {
        // Only ids that still have a live player are checked.
        for (String playerId : playersById.keySet()) {
            final WeakCopyOnWriteList<PlayerView> viewList = playerViewsById.get(playerId);
            if (viewList != null) {
                for (PlayerView view : viewList.iteratorStrong()) {
                    if (view.isCurrentlyInPip()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public void preload(PlayerView playerView, String savedPlayerId, List<MediaItem> mediaItemList) {
        VDMSPlayerStateSnapshot snapshot;
        // An explicit saved id wins over looking up the snapshot by view and media list.
        if (!TextUtils.isEmpty(savedPlayerId)) {
            snapshot = getPlayerStateCache(playerView.getContext()).get(savedPlayerId);
        } else {
            snapshot = getPlayerStateCache(playerView.getContext()).get(playerView, mediaItemList);
        }

        MediaItem mediaItem = null;
        // Example: with no snapshot and a list [A, B], A is preloaded; with no snapshot and an
        // empty list, preload receives null.
        if (snapshot != null) {
            mediaItem = snapshot.getCurrentMediaItem();
        } else if (!mediaItemList.isEmpty()) {
            mediaItem = mediaItemList.get(0);
        }

        playerView.preload(mediaItem);
    }

    public void recreatePlayer(PlayerView playerView) {
        VDMSPlayer oldPlayer = playerView.getPlayer();
        if (oldPlayer == null) {
            return;
        }

        // Unbinds first so the view does not keep the player that is about to be released.
        playerView.bind(null);

        // Captured before destroyPlayer; the new player is restored from it, including its media
        // items.
        VDMSPlayerStateSnapshot playerState = oldPlayer.getPlayerState();
        destroyPlayer(oldPlayer);

        VDMSPlayer newPlayer = createPlayer(playerView, playerState.getMediaItems(), playerState);
        // Stored under the id the old player was kept under, so saved ids and view lists keyed
        // by that id still resolve.
        String playerId = oldPlayer.getPlayerId();
        for (Map.Entry<String, VDMSPlayer> entry : playersById.entrySet()) {
            if (entry.getValue() == oldPlayer) {
                playerId = entry.getKey();
                break;
            }
        }
        playersById.put(playerId, newPlayer);
        playerView.bind(newPlayer);
    }

    /**
     * Register a player view and bind a player to it.
     */
    public void register(PlayerView playerView, String savedPlayerId, List<MediaItem> mediaItemList) {
        Log.v("PlayerRepository" , "register PlayerView="+playerView+", SavedPlayerId="+savedPlayerId+", mediaItems="+mediaItemList);
        final PlayerStateCache cache = getPlayerStateCache(playerView.getContext());
        // Without an explicit id, the cache lookup by view and media list supplies one; the result
        // may still be null.
        if (TextUtils.isEmpty(savedPlayerId)) {
            savedPlayerId = cache.getPlayerId(playerView, mediaItemList);
        }
        // Cancels a pending release, so the player survives when a view leaves and another
        // registers under the same id within releaseDelay.
        if (releaseTasks.containsKey(savedPlayerId)) {
            final Runnable releaseTask = releaseTasks.remove(savedPlayerId);
            handler.removeCallbacks(releaseTask);
        }
        if (savedPlayerId == null || !playersById.containsKey(savedPlayerId)) {
            Log.v("PlayerRepository" , "savedPlayerId== null or key not in payerIdVDMSPlayerMap...adding new player");
            if(mediaItemList == null) {
                Log.v("PlayerRepository" , "early exit as ...+ mediaItems == null");
                return;
            }
            // An id whose player was already released can still have a cached snapshot, which
            // restores that player's state.
            final VDMSPlayerStateSnapshot playerState = savedPlayerId != null ? cache.get(savedPlayerId) : null;
            final VDMSPlayer vdmsPlayer = createPlayer(playerView, mediaItemList, playerState);
            // The new player's own id is cached and used as the map key, so later registrations
            // for this view and list resolve to it.
            cache.storePlayerId(playerView, mediaItemList, vdmsPlayer.getPlayerId());

            if(!playerViewsById.containsKey(vdmsPlayer.getPlayerId()))
            {
                playerViewsById.put(vdmsPlayer.getPlayerId(), new WeakCopyOnWriteList<PlayerView>());
            }

            Log.v("PlayerRepository" , "playerIdVDMSPlayerMap.put("+vdmsPlayer.getPlayerId()+","+vdmsPlayer+")");
            playersById.put(vdmsPlayer.getPlayerId(), vdmsPlayer);
            playerViewsById.get(vdmsPlayer.getPlayerId()).addStrong(playerView);
            playerView.bind(vdmsPlayer);
        } else {
            if (playersById.containsKey(savedPlayerId)) {
                Log.v("PlayerRepository" , "playerIdVDMSPlayerMap contains savedPlayerId="+savedPlayerId);
                if(!playerViewsById.containsKey(savedPlayerId))
                {
                    playerViewsById.put(savedPlayerId, new WeakCopyOnWriteList<PlayerView>());
                }
                WeakCopyOnWriteList<PlayerView> playerViewList = playerViewsById.get(savedPlayerId);
                VDMSPlayer savedPlayer = playersById.get(savedPlayerId);
                int numViewsWithSavedPlayerBound = 0;
                // Unbinds each view showing the saved player, or each view at all once playback
                // has completed; views in picture-in-picture keep their binding.
                for (PlayerView v : playerViewList.iteratorStrong()) {
                    final boolean isInPip = v.isCurrentlyInPip();
                    if ((v.getPlayer() == savedPlayer || savedPlayer.getEngineState().inCompleteState()) && !isInPip)  {
                    	Log.v("PlayerRepository", "savedPlayer:"+savedPlayer+"is being unbound from view:" + v);
                        v.bind(null);
                        numViewsWithSavedPlayerBound++;
                    }
                }
                // The new view gets the player only if every listed view was unbound. Example: two
                // views bound to savedPlayer and neither in PiP gives 2 == 2, so the new view
                // binds; if one is in PiP, 1 != 2 and the new view is added unbound. An empty list
                // gives 0 == 0.
                boolean allBound = (numViewsWithSavedPlayerBound == playerViewList.size());
                if (allBound) {
                    PlayerConfigFactory factory = playerConfigFactory;
                    if (factory != null) {
                        // The factory runs again for a reused player, with the newly bound view.
                        factory.onConfigurePlayer(savedPlayer, playerView);
                    }
                    Log.v("PlayerRepository", "Hot player!!, we're binding saved player:" + savedPlayer+" to playerView="+playerView);
                    playerView.bind(savedPlayer);
                }
                // Added after the count, so the new view is not counted in the comparison above.
                playerViewList.addStrong(playerView);
            }
        }
    }

    /**
     * Sets whether multiple players can play concurrently.
     */
    public void setAllowConcurrentVideoPlayback(boolean allow) {
        concurrentPlaybackAllowed = allow;
    }
    private OkHttpClient okHttpClient = null;

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Sets a callback for configuring newly created player instances.
     *
     * @param playerConfigFactory A callback for configuring newly created player instances.
     */
    public void setPlayerConfigFactory(@Nullable PlayerConfigFactory playerConfigFactory) {
        this.playerConfigFactory = playerConfigFactory;
    }

    /**
     * Set player release delay
     */
    public void setReleaseDelay(long ms) {
        // Only release tasks posted after this call use the new delay.
        releaseDelay = ms;
    }

    /**
     * Unregister a player view and schedule the release of its player if no view is left.
     */
    public void unregister(PlayerView playerView, String savedPlayerId) {
        Log.v("PlayerRepository" ,"unregister playerView:"+playerView+ "savedPlayerId: "+savedPlayerId);
        Log.v("PlayerRepository" ,"PlayerView:"+playerView+"binding null");
        // The view is unbound even when the id is unknown and the method returns early.
        playerView.bind(null);
        final WeakCopyOnWriteList<PlayerView> playerViewList = playerViewsById.get(savedPlayerId);
        if (playerViewList == null) {
            Log.v("PlayerRepository" ,"exiting unregister");
            return;
        }
        playerViewList.removeStrong(playerView);

        PlayerView boundPlayerView = null;
        // Views whose activity is destroyed are dropped from the list; of the rest, the last one
        // in iteration order is chosen.
        for (PlayerView view : playerViewList.iteratorStrong()) {
            Activity activity = ActivityUtil.scanForActivity(view.getContext());
            if (activity != null && activity.isDestroyed()) {
                playerViewList.removeStrong(view);
            } else {
                boundPlayerView = view;
            }
        }


        // Rebind the next view or destroy
        final VDMSPlayer vdmsPlayer = playersById.get(savedPlayerId);
        if (boundPlayerView != null) {
            // Rebinds only if that view is not already showing the player.
            if (boundPlayerView.getPlayer() != vdmsPlayer) {
                Log.v("PlayerRepository" ,"PlayerView:"+playerView+"binding next:"+vdmsPlayer);
                boundPlayerView.bind(vdmsPlayer);
            }
        } else {
            if (vdmsPlayer != null) {
                // State is saved immediately, so the cache has it even before the release runs;
                // completed playback is not saved.
                if(!vdmsPlayer.getEngineState().inCompleteState()) {
                    getPlayerStateCache(playerView.getContext()).save(savedPlayerId, vdmsPlayer.getPlayerState());
                }
            }

            final Runnable releaseTask  = new Runnable() {
                @Override
                public void run() {
                    // Returns without doing anything if the entry is already gone, e.g. after a
                    // register cancelled this release.
                    if (releaseTasks.remove(savedPlayerId) == null) {
                        return;
                    }
                    WeakCopyOnWriteList<PlayerView> viewList = playerViewsById.remove(savedPlayerId);
                    // If a view registered under this id after scheduling, the list is put back
                    // and the player is kept.
                    if (viewList == null || !isViewListEmpty(viewList)) {
                        playerViewsById.put(savedPlayerId, viewList);
                        return;
                    }

                    VDMSPlayer player = playersById.remove(savedPlayerId);
                    // A player that has not completed has its latest state saved before being
                    // destroyed. A completed player is destroyed and its cached state removed, as
                    // is the cached state for an id with no player, so the next register starts
                    // from the media list.
                    if(player!= null && (player == null || !player.getEngineState().inCompleteState())) {
                        final VDMSPlayerStateSnapshot state = player.getPlayerState();
                        getPlayerStateCache(playerView.getContext()).save(savedPlayerId, state);
                        destroyPlayer(player);
                    }else{
                        if (player != null) {
                            destroyPlayer(player);
                        }
                        getPlayerStateCache(playerView.getContext()).remove(savedPlayerId);
                    }
                }
            };
            // Keyed by id, so a second unregister for the same id replaces the stored task.
            releaseTasks.put(savedPlayerId, releaseTask);
            handler.postDelayed(releaseTask, releaseDelay);
        }
    }
}
