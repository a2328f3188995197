/*
 * Pauses and resumes a bound player as the activity hosting its PlayerView leaves and returns to
 * the foreground, and reports through videoCanPlay whether autoplay is allowed right now. The
 * activity callbacks are registered with the Application when the view attaches and unregistered
 * when it detaches, so the handlers only run while playerView is set. When the view's activity
 * stops with background audio off and the player playing, the player is paused, pausedByRule is
 * recorded and videoPlayable is cleared. When that activity starts again, videoPlayable is
 * restored and only playback this rule paused is resumed. A playback listener added in bind pauses
 * the player again if it starts playing while videoPlayable is false.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView;
import com.dratemex.mobile.client.android.player.ui.notification.NotificationServiceAction;
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil;

public class ActivityLifecycleRule implements AutoManagedPlayerViewBehavior.Rule {

    private static final String TAG = "ActivityLifecycleRule";

    /**
     * Shared with the owning behavior; pausing through it leaves a player that is already paused
     * alone.
     */
    private final AutoManagedPlayerViewBehavior.AutoPlayControls autoPlayControls;
    private final BackgroundAudioPreferenceManager backgroundAudioPreferences;
    /**
     * Set on attach and cleared on detach; every activity handler dereferences it, so they rely on
     * the callbacks being registered only in between.
     */
    private PlayerView playerView;
    private VDMSPlayer player;
    /**
     * Chosen once by API level in the constructor and registered with the Application, so it
     * receives events for every activity of the app, not only the PlayerView's.
     */
    private final Application.ActivityLifecycleCallbacks activityCallbacks;
    /**
     * Kept in a field so bind can remove this same instance from the previous player before adding
     * it to the next.
     */
    private final com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener.Base playbackListener =
            new PlaybackEventListener();

    public ActivityLifecycleRule(
            AutoManagedPlayerViewBehavior.AutoPlayControls autoPlayControls,
            BackgroundAudioPreferenceManager backgroundAudioPreferences
    ) {
        this.autoPlayControls = autoPlayControls;
        this.backgroundAudioPreferences = backgroundAudioPreferences;

        // use the Application's ActivityLifecycleCallbacks to watch the PlayerView's activity.
        // From API level 24 on, the listener also watches start/stop and ignores pauses while
        // the activity is in picture-in-picture mode.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            activityCallbacks = new ActivityListenerPost24();
        else
            activityCallbacks = new ActivityListenerPre24();
    }

    /**
     * On API 24 and above, start/stop and resume/pause both drive the handlers, and a pause in
     * picture-in-picture mode is ignored. A start followed by a resume calls handleActivityStarted
     * twice, but the first call clears pausedByRule, so only one play happens.
     */
    @RequiresApi(24)
    private class ActivityListenerPost24 extends BaseActivityLifecycleCallbacks {

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.v(TAG, "onActivityDestroyed(post24). player= " + player + ", Activity="+activity);
            removeNotificationIfSameActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.v(TAG, "onActivityPaused(post24) player=" + player + " activity=" + activity);

            // an activity in picture-in-picture mode stays visible, so it is not treated as stopped

            if (!activity.isInPictureInPictureMode())
                handleActivityStopped(activity);
            else
                Log.v(TAG, "skipping onActivityStoppedOrPaused since activity=" + activity + " is in PiP mode");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            handleActivityStarted(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.v(TAG, "onActivityStarted(post24). playerView= " + playerView + ", player= " + player + ", Activity=" + activity);
            handleActivityStarted(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.v(TAG, "onActivityStopped(post24). player= " + player + ", Activity="+activity);
            handleActivityStopped(activity);
        }
    }

    /**
     * Below API 24 only pause and resume are watched, and every pause counts as a stop because
     * picture-in-picture mode cannot be queried there.
     */
    private class ActivityListenerPre24 extends BaseActivityLifecycleCallbacks {

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.v(TAG, "onActivityDestroyed(pre24). player= " + player + ", Activity="+activity);
            removeNotificationIfSameActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.v(TAG, "onActivityPaused(pre24) player=" + player + " activity=" + activity);
            handleActivityStopped(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.v(TAG, "onActivityResumed(pre24) player=" + player + " activity=" + activity);
            handleActivityStarted(activity);
        }
    }

    /**
     * Returned by videoCanPlay; AutoPlayControls.play refuses to play while any rule returns
     * false, and the playback listener re-pauses the player while this is false.
     */
    private boolean videoPlayable = true; // set 'false' when this player is not to Play
    /**
     * Lets a later start of the activity resume only playback that this rule stopped, not a player
     * paused by the user or other code.
     */
    private boolean pausedByRule = false; // true when this rule paused the player

    private void removeNotificationIfSameActivity(Activity activity) {
        // The notification is removed only when the destroyed activity is the one hosting the
        // PlayerView and a behavior is present; the destruction of other activities is ignored.
        boolean isPlayerViewsContextTheSameAsActivity = ActivityUtil.scanForActivity(this.playerView.getContext()) == activity;
        Log.v(TAG, "...isPlayerViewsContextTheSameAsActivity(onActivityDestroyed)=" + isPlayerViewsContextTheSameAsActivity);
        if (isPlayerViewsContextTheSameAsActivity && this.playerView.getPlayerViewBehavior() != null) this.playerView.getPlayerViewBehavior()
                .getCurrentPlaybackUseCase()
                .dispatchNotificationServiceAction(playerView.getContext(), NotificationServiceAction.RemoveNotification.INSTANCE);
    }

    /**
     * Pausing is needed only when background audio is off and the player is currently playing; a
     * null player or any non-playing state returns false.
     */
    private boolean shouldPauseOnStop() {
        if (backgroundAudioPreferences.isBackgroundAudioEnabled())
            return false; // always OK to go to background in these scenarios

        if (player != null && player.getEngineState().inPlayingState())
            return true; // audio OFF and we are playing, this Player needs to pause when going to background

        return false; // audio OFF and we are already in a non-playing state
    }

    /**
     * For example, after a stop that paused the player, a start of the same activity sets
     * videoPlayable to true and calls player.play() directly, so the other rules' videoCanPlay
     * checks are not consulted for this resume.
     */
    private void handleActivityStarted(Activity activity) {
        boolean isThisPlayerViewsActivity = ActivityUtil.scanForActivity(this.playerView.getContext()) == activity;
        Log.v(TAG, "...isPlayerViewsContextTheSameAsActivity(onActivityStarted)=" + isThisPlayerViewsActivity);

        if (isThisPlayerViewsActivity) {
            videoPlayable = true;

            // A paused player is resumed here only if this rule paused it.
            if (player != null && pausedByRule) {
                pausedByRule = false;
                Log.v(TAG, "...autoPlayControls.play()");
                player.play();
            }
            else
                Log.v(TAG, "...skipping autoPlayControls.pause()");

        } else { // the activity being started is *NOT* this PlayerView's activity
            // Another activity coming to the front discards any pending resume, so returning to
            // this one later will not restart playback.
            pausedByRule = false;

            // The PlayerView's own player is paused, and autoplay blocked, only when it differs
            // from the player this rule is bound to.
            if (this.playerView.getPlayer() != null && this.player != this.playerView.getPlayer()) {
                Log.v(TAG, "explicitly calling previous activity pause()");
                this.playerView.getPlayer().pause();
                videoPlayable = false;
            }
        }
    }

    private void handleActivityStopped(Activity activity) {
        boolean isThisPlayerViewsActivity = ActivityUtil.scanForActivity(this.playerView.getContext()) == activity;
        Log.v(TAG, "...isPlayerViewsContextTheSameAsActivity(onActivityStopped)=" + isThisPlayerViewsActivity);

        if (isThisPlayerViewsActivity) {
            // An AudioPlayerView is never paused here, whatever the background audio setting.
            if (shouldPauseOnStop() && !(playerView instanceof AudioPlayerView)) {
                pausedByRule = true;
                Log.v(TAG, "...autoPlayControls.pause()");
                autoPlayControls.pause();
                videoPlayable = false; // keeps the player paused while its activity is in the background
            }

            else {
                // Nothing was paused, for example because background audio is on or the player was
                // not playing, so autoplay stays allowed unless this rule already paused the player.
                if (!pausedByRule)
                    videoPlayable = true;
                Log.v(TAG, "...skipping autoPlayControls.pause()");
            }
        }
    }

    /**
     * Moves the playback listener from the previous player to the new one; bind(null) only
     * detaches it.
     */
    @Override
    public void bind(VDMSPlayer player) {
        Log.v(TAG, "binding to player:" + player);
        if (this.player != null) {
            this.player.removePlaybackEventListener(playbackListener);
        }

        this.player = player;
        if (player == null) {
            return;
        }

        player.addPlaybackEventListener(playbackListener);
    }

    @Override
    public void onViewAttachedToWindow(PlayerView playerView) {
        Log.v(TAG, "onViewAttachedToWindow. PlayerView=" + playerView + "player=" + player);
        this.playerView = playerView;
        // The Application context is used so the callbacks cover every activity in the process.
        Application application = (Application)this.playerView.getContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public void onViewDetachedFromWindow(PlayerView playerView) {
        Log.v(TAG, "onViewDetachedFromWindow. PlayerView=" + playerView + "player=" + player);
        // The context comes from the argument because the field has just been cleared.
        this.playerView = null;
        Application application = (Application)playerView.getContext().getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(activityCallbacks);
    }

    /**
     * Enforces videoPlayable even against playback started elsewhere: if play begins while
     * blocked, the player is paused again and pausedByRule is set, so the next start of this
     * view's activity resumes it.
     */
    private class PlaybackEventListener
            extends com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener.Base {
        @Override
        public void onPlaying() {
            super.onPlaying();
            if (videoPlayable == false) {
                // this player is not allowed to play right now, so pause it again
                Log.v(TAG, "onPlaying...pausing via autoPlayControls.pause()");
                pausedByRule = true;
                autoPlayControls.pause();
            }
        }
    }

    @Override
    public boolean videoCanPlay() {
        return videoPlayable;
    }
}
