package com.dratemex.mobile.client.android.player.ui.behaviors;

import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerRepository;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.PlayerViewBehavior;
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Default behavior for PlayerViews, which supports auto-management of playback through
 * rules registered into this behavior.
 *
 *  Can be extended to provide additional auto-management rules, as needed
 * </p>
 */

public class AutoManagedPlayerViewBehavior extends PlayerViewBehavior implements TelemetryListener {

    static final String TAG = "AutoManagedPVBehavior";
    private VDMSPlayer vdmsPlayer;
    private WeakReference<Fragment> currentFragmentRef; // may be null
    private final PlayerRepository playerRepository = PlayerRepository.INSTANCE;
    /**
     * Kept in registration order. play() asks them in this order and stops at the first veto.
     */
    private final List<Rule> rules = new ArrayList<>();

    /**
     * Used by rules to pause or play the bound player.
     * play() only plays when every registered rule allows it.
     */
    public class AutoPlayControls {
        private boolean isThisPlayerFree(VDMSPlayer player) {
            // Free means no other player known to PlayerRepository is playing.
            boolean isThisPlayerFreeWrtPlayerRepository = !playerRepository.isAnyoneElsePlaying(player);
            Log.v(TAG, "...isThisPlayerFreePerPlayerRepository="+isThisPlayerFreeWrtPlayerRepository);
            return isThisPlayerFreeWrtPlayerRepository;
        }

        /**
         * Only logs. It checks the same blocking conditions as play(), in the same order.
         */
        private void logPlayBlockReason(VDMSPlayer player) {
            if (player == null) {
                Log.v(TAG, "...cannot play because player == null");
                return;
            }

            Log.v(TAG, "...player=" + player);
            Log.v(TAG, "...player.getEngineState()=" + player.getEngineState());

            if (player.getEngineState().inPlayingState()) {
                Log.v(TAG, "...cannot play because player is *already* playing");
                return;
            }

            final boolean isConcurrentVideoPlayType = playerRepository.isConcurrentVideoPlaybackAllowed();
            if (isConcurrentVideoPlayType) {
                Log.v(TAG, "...internal error, isConcurrentVideoPlaybackAlowed == true");
                return;
            }

            boolean isThisPlayerFreePerPlayerRespository = isThisPlayerFree(player);
            if (!isThisPlayerFreePerPlayerRespository) {
                Log.v(TAG, "...cannot play because isThisPlayerFreePerPlayerRepository() is FALSE");
                return;
            }

            Log.v(TAG, "...internal error-no reason found why we cannot play");
        }

        /**
         * Skipped when no player is bound or it is already paused, so repeated calls do nothing
         * extra.
         */
        public void pause() {
            Log.v(TAG, "pause entered");
            final VDMSPlayer player = vdmsPlayer;

            if (player != null && !player.getEngineState().inPausedState()) {
                Log.v(TAG, "pause() invoked!");
                player.pause();
            }
            else {
                Log.v(TAG, "pause skipped because already in paused state");
            }
        }

        /**
         * Checks in order: user pause on the current item, then player state and other players,
         * then every rule. Any failure returns without playing.
         */
        public void play() {
            Log.v(TAG, "Play entered");
            VDMSPlayer player = vdmsPlayer;

            // a media item the user paused last is not played automatically
            MediaItem mediaItem = player == null ? null : player.getCurrentMediaItem();
            // The user-pause flag is only consulted when the item has custom info, matching
            // onEvent(), which records it only then.
            boolean hasCustomInfo = (mediaItem != null && mediaItem.getCustomInfo() != null);

            if (hasCustomInfo && MediaItemInteractionUtil.isUserPaused(mediaItem)) {
                Log.v(TAG, "...play() early exit due to isUserPaused().");
                return;
            }

            // Blocks when unbound, already playing, in error, or when concurrent playback is off
            // and another player is playing. Past this check player is non-null.
            if (player == null || player.getEngineState().inPlayingState() || player.getEngineState().inErrorState() || (!playerRepository.isConcurrentVideoPlaybackAllowed() && !isThisPlayerFree(player))) {
                Log.v(TAG, "...cannot play, need to figure out why...");
                logPlayBlockReason(player);
                return;
            }

            // is there a specific reason it is NOT possible to autoplay on the (sole) playable player,
            // as defined by any of the rules registered with this PlayerViewBehavior?
            boolean earlyExit = false;

            Log.v(TAG, "...testing if videoCanPlay");

            // A single false vetoes play. With no rules registered, play is allowed.
            for (Rule rule: rules) {
                if (!rule.videoCanPlay()) {
                    Log.v(TAG, "...exiting without play(2) as rule cannot Play: rule=" + rule);
                    earlyExit = true;
                    break;
                }
            }

            if (!earlyExit) {
                Log.v(TAG, "...playing explicitly via player.play()");
                player.play();
            }
        }
    }

    protected AutoPlayControls autoPlayControls = new AutoPlayControls();

    @Override
    @CallSuper
    public void bind(@Nullable VDMSPlayer player) {
        // Order: super first, then the telemetry listener moves to the new player, then every rule
        // is rebound (with null too, to unbind them), then preload runs only for a non-null
        // player.
        super.bind(player);

        if (vdmsPlayer != null) {
            vdmsPlayer.removeTelemetryListener(this);
        }
        vdmsPlayer = player;

        for (Rule rule: rules) {
            rule.bind(player);
        }
        if (player == null) {
            return;
        }

        player.addTelemetryListener(this);

        this.ensurePreload(player);
    }

    /**
     * <p>
     * Called at bind() time with the newly bound player.
     * Subclasses may override it to prepare the player for autoplay.
     * </p>
     */
    protected void ensurePreload(@NonNull final VDMSPlayer player) {

    }

    @Override
    public void fragmentPaused() {
        for (Rule rule: rules)
            rule.fragmentPaused();
    }

    @Override
    public void fragmentResumed() {
        for (Rule rule: rules)
            rule.fragmentResumed();
    }

    public AutoPlayControls getAutoPlayControls() {
        return autoPlayControls;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwarded to every rule so rules can tie listeners to the view's lifetime.
        for (Rule rule : rules) {
            rule.onViewAttachedToWindow(this.playerView);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (Rule rule : rules) {
            rule.onViewDetachedFromWindow(this.playerView);
        }
    }

    @Override
    public void onEvent(TelemetryEvent event) {
        MediaItem mediaItem = vdmsPlayer == null ? null : vdmsPlayer.getCurrentMediaItem();

        if (mediaItem == null || mediaItem.getCustomInfo() == null)
            return;

        if (event instanceof PlayPauseTapEvent) {
            PlayPauseTapEvent playPauseEvent = (PlayPauseTapEvent)event;
            if (playPauseEvent.getAction().equalsIgnoreCase("pause")) {
                Log.v(TAG, "PlayPauseTapEvent, user intended PAUSE");
                MediaItemInteractionUtil.setUserPaused(mediaItem, true);
            }
            else {
                Log.v(TAG,"PlayPauseTapEvent, user intended PLAY");
                MediaItemInteractionUtil.setUserPaused(mediaItem, false);
            }
        }
        else if (event instanceof PlayRequestedEvent) {
            boolean userPause = MediaItemInteractionUtil.isUserPaused(mediaItem);
            if (userPause) {
                Log.v(TAG, "PlayRequestedEvent, programmatic  PLAY, cleaning up custominfo userpause");
                MediaItemInteractionUtil.setUserPaused(mediaItem, false);
            }
         }
    }

    public void registerRule(Rule rule) {
        // Brings a late rule up to date: current fragment ref, attach if the view is already
        // attached, then the current player (null if none is bound).
        rules.add(rule);
        rule.setFragmentRef(currentFragmentRef);

        if (ViewCompat.isAttachedToWindow(this.playerView)) {
            rule.onViewAttachedToWindow(this.playerView);
        }

        rule.bind(vdmsPlayer); // bind(null) is used to unbind
    }

    public void resetRules() {
        // Reverses registerRule for every rule: unbind, drop the fragment ref, and detach if the
        // view is attached.
        for (Rule rule : rules) {
            rule.bind(null);
            rule.setFragmentRef(null);

            if (ViewCompat.isAttachedToWindow(this.playerView)) {
                rule.onViewDetachedFromWindow(this.playerView);
            }
        }
        rules.clear();
    }

    @Override
    public void setFragmentRef(WeakReference<Fragment> fragContextWR) {
        this.currentFragmentRef = fragContextWR;

        for (Rule rule: rules)
            rule.setFragmentRef(fragContextWR);
    }

    public void unregisterRule(Rule rule) {
        // Does nothing for a rule that is not registered.
        if (rules.remove(rule)) {
            rule.bind(null); // "destructor"
            rule.setFragmentRef(null);
            if (ViewCompat.isAttachedToWindow(this.playerView)) {
                rule.onViewDetachedFromWindow(this.playerView);
            }
        }
    }

    public interface Rule {
        /**
         * <p>
         * Called when this Rule is bound to a player, or with null when it is unbound.
         * </p>
         */
        void bind(VDMSPlayer player);

        /**
         * Returns whether the current video is playable with respect to the player this rule
         * watches. If this returns true, the rule has no objection if that player is playing.
         * Rules will be used collectively to determine (collectively) if a Player should play.
         */
        boolean videoCanPlay();

        // no-op by default
        default void fragmentPaused() {}
        default void fragmentResumed() {}

        // no-op by default
        default void setFragmentRef(WeakReference<Fragment> fragContextWR) {}

        // invoked when the PlayerView is attached to the window. Override to attach listeners or
        // other actions that should be completed when the view is pseudo-ready
        // (onViewAttachedToWindow)
        void onViewAttachedToWindow(PlayerView playerView);

        // invoked when the PlayerView is detached to the window. Override to remove listeners or
        // other actions that are needed as the view is going away.
        // (onViewDetachedFromWindow)
        void onViewDetachedFromWindow(PlayerView playerView);
    }

    public AutoManagedPlayerViewBehavior(PlayerView playerView, AttributeSet attrs) {
        this(playerView, attrs, null);
    }

    public AutoManagedPlayerViewBehavior(PlayerView playerView, AttributeSet attrs,
            WeakReference<Fragment> fragmentRef) {
        super(playerView, attrs, fragmentRef);
    }
}
