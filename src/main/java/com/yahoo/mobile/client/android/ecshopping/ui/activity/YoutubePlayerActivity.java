/*
 * Plays one YouTube video in an embedded YouTubePlayerView, chosen by the video-id extra. The
 * product id, product name and function name extras are only used in error reports to
 * SplunkTracker. If the player fails to initialize or reports one of the listed errors, the video
 * is handed to the YouTube app when installed and the activity closes. Playback events drive
 * watch-time tracking: onPlaying starts a timer subscription stored in mDisposable that logs
 * checkpoints, while pause, stop and destroy dispose of it, and each start disposes the previous
 * one first, so at most one subscription runs.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.TimerEventUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Arrays;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener,
        View.OnClickListener, YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.PlaybackEventListener {

    public static final String INTENT_ARG_YOUTUBE_VIDEO_ID = "intent_arg_youtube_video_id";
    public static final String INTENT_ARG_PRODUCT_ID = "intent_arg_product_id";
    public static final String INTENT_ARG_PRODUCT_NAME = "intent_arg_product_name";
    public static final String INTENT_ARG_FUNCTION_NAME = "intent_arg_function_name";

    public static final String YOUTUBE_PACKAGE_NAME = "com.google.android.youtube";

    /**
     * These fields are set only when a non-empty video id was supplied.
     */
    private String mVideoId;
    private String mProductId;
    private String mProductname;
    private String mFunctionName;
    /**
     * Non-null only while a watch-time subscription is running; onStopped relies on this to decide
     * whether to log the end event.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyShpTheme(this);

        setContentView(R.layout.shp_activity_youtube_player);

        Bundle extras = getIntent().getExtras();

        // Missing extras or an empty video id finish the activity. The cancel listener below is
        // still attached, since it runs after either branch.
        if (extras != null && !TextUtils.isEmpty(extras.getString(INTENT_ARG_YOUTUBE_VIDEO_ID))) {
            mVideoId = extras.getString(INTENT_ARG_YOUTUBE_VIDEO_ID);
            mProductId = extras.getString(INTENT_ARG_PRODUCT_ID);
            mProductname = extras.getString(INTENT_ARG_PRODUCT_NAME);
            mFunctionName = extras.getString(INTENT_ARG_FUNCTION_NAME);
            YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
            // Initialization is asynchronous; the outcome comes back to this activity through
            // onInitializationSuccess or onInitializationFailure.
            youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        } else {
            finish();
        }

        findViewById(R.id.layout_cancel).setOnClickListener(this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.addFullscreenControlFlag(4);
        player.addFullscreenControlFlag(1);
        player.setPlayerStateChangeListener(this);
        player.setPlaybackEventListener(this);

        // A restored player already holds its video, so loadVideo runs only on a fresh start.
        if (!wasRestored) {
            player.loadVideo(mVideoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Reports the failure with the product context, then falls back to the YouTube app, or
        // simply closes if it is missing.
        SplunkTracker.getInstance().logYouTubePlayerError(mProductId, mProductname, mFunctionName, mVideoId, "onInitializationFailure", errorReason.toString());
        youtubeVideoDefaultAction(mVideoId);
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason reason) {
        // NETWORK_ERROR is only logged and the player stays open. Each other listed reason is
        // logged and then handed to the fallback, and reasons not listed are ignored.
        switch (reason) {
            case NETWORK_ERROR:
                SplunkTracker.getInstance().logYouTubePlayerError(mProductId, mProductname, mFunctionName, mVideoId, "onError", reason.toString());
                break;
            case INTERNAL_ERROR:
            case UNKNOWN:
            case EMPTY_PLAYLIST:
            case UNAUTHORIZED_OVERLAY:
            case NOT_PLAYABLE:
            case EMBEDDING_DISABLED:
            case PLAYER_VIEW_TOO_SMALL:
            case USER_DECLINED_RESTRICTED_CONTENT:
            case USER_DECLINED_HIGH_BANDWIDTH:
            case BLOCKED_FOR_APP:
            case AUTOPLAY_DISABLED:
            case UNEXPECTED_SERVICE_DISCONNECTION:
                SplunkTracker.getInstance().logYouTubePlayerError(mProductId, mProductname, mFunctionName, mVideoId, "onError", reason.toString());
                youtubeVideoDefaultAction(mVideoId);
        }
    }

    @Override
    public void onPlaying() {
        // Each resume restarts the checkpoints from zero, because starting disposes any earlier
        // subscription.
        startVideoTimeInstrumentations();
    }

    @Override
    public void onStopped() {
        // The end event is logged only if a timer was running, so a stop that follows a pause,
        // which has already cleared mDisposable, logs nothing.
        if (mDisposable != null) {
            YI13NTracker.logEvent("item_video_time",
                    new ECFlurryParams()
                            .linkName("end"));
        }
        stopVideoTimeInstrumentations();
    }

    @Override
    public void onPaused() {
        stopVideoTimeInstrumentations();
    }

    @Override
    protected void onDestroy() {
        // Disposes the timer before teardown so no checkpoint event is logged after the activity
        // is destroyed.
        stopVideoTimeInstrumentations();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_cancel) {
            finish();
        }
    }

    private void startVideoTimeInstrumentations() {
        stopVideoTimeInstrumentations();

        // The checkpoint values 5, 10, 15 and 60 go to TimerEventUtils, and each value it emits is
        // logged as the link name, for example "10". Errors and completion are ignored.
        mDisposable = TimerEventUtils.subscribeTimerObservable(
                Arrays.asList(5, 10, 15, 60),
                new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer checkpoint) {
                        YI13NTracker.logEvent("item_video_time",
                                new ECFlurryParams().linkName(checkpoint.toString()));
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    private void stopVideoTimeInstrumentations() {
        // The field is cleared after disposing, which is what lets onStopped tell whether playback
        // was being timed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void onLoading() {
        //Ignore this event
    }

    @Override
    public void onLoaded(String s) {
        //Ignore this event
    }

    @Override
    public void onAdStarted() {
        //Ignore this event
    }

    @Override
    public void onVideoStarted() {
        //Ignore this event
    }

    @Override
    public void onVideoEnded() {
        //Ignore this event
    }

    @Override
    public void onBuffering(boolean b) {
        //Ignore this event
    }

    @Override
    public void onSeekTo(int i) {
        //Ignore this event
    }

    private boolean hasYoutubeApp() {
        Intent intent = new Intent();
        intent.setPackage(YOUTUBE_PACKAGE_NAME);
        // True when an activity in the YouTube package resolves for an intent restricted to that
        // package.
        return intent.resolveActivity(getPackageManager()) != null;
    }

    /**
     * Opens the video in the YouTube app with a force_fullscreen extra when the app is present;
     * the activity finishes in both cases.
     */
    private void youtubeVideoDefaultAction(String videoId) {
        if (hasYoutubeApp()) {
            // The URI is built by appending the raw video id to the scheme prefix.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
            intent.setPackage(YOUTUBE_PACKAGE_NAME);
            intent.putExtra("force_fullscreen", true);
            startActivity(intent);
        }

        finish();
    }
}
