/*
 * Plays one YouTube video inside the app and falls back to the YouTube app when the embedded
 * player cannot. onCreate reads the video id and product details from the Intent extras, then
 * passes the key and this activity to the player view. The callback overrides below receive the
 * player, its errors and its playback changes. AnalyticsTracker records failures along with the
 * product context. A timer started from one playback callback logs item_video_time milestones
 * until another callback cancels it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.b_2;
import com.google.android.youtube.player.c_2;
import com.yahoo.mobile.client.android.ecshopping.R;
import com.yahoo.mobile.client.android.ecshopping.analytics.Analytics2;
import com.yahoo.mobile.client.android.ecshopping.analytics.AnalyticsParamsBuilder;
import com.yahoo.mobile.client.android.ecshopping.analytics.AnalyticsTracker;
import com.yahoo.mobile.client.android.ecshopping.util.IntervalScheduler;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.util.Arrays;

/**
 * 在 App 內播放 YouTube 影片的頁面
 */

public class YoutubePlayerActivity extends YouTubeBaseActivity
        implements View.OnClickListener
        , c_2.b_2
        , c_2.c_3
        , c_2.d_2 {
    private String youtubeKey = "YOUR_YOUTUBE_API_KEY";
    private String videoId;
    private String productId;
    private String productName;
    private String functionName;
    /**
     * Handle of the running milestone schedule; non-null from startTimer until cancelTimer clears
     * it, and c() uses that to decide whether to log an end event.
     */
    private d.a.b.b_2 timerDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        Bundle bundle = getIntent().getExtras();
        // A missing bundle or empty video id closes the page without setting up the player; the
        // cancel listener below is still attached because finish does not return.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("intent_arg_youtube_video_id"))) {
            finish();
        } else {
            videoId = bundle.getString("intent_arg_youtube_video_id");
            // Product fields may be absent and then stay null; they are only forwarded to
            // AnalyticsTracker.
            productId = bundle.getString("intent_arg_product_id");
            productName = bundle.getString("intent_arg_product_name");
            functionName = bundle.getString("intent_arg_function_name");

            YouTubePlayerView youTubePlayerView = (YouTubePlayerView) ViewUtils.findView(this, R.id.youtube_view);
            youTubePlayerView.a(youtubeKey, this);
        }

        ViewUtils.findView(this, R.id.layout_cancel).setOnClickListener(this);
    }

    /***************************************************************************************************
     * YouTube Activity method
     ***************************************************************************************************/
    @Override
    public void a(c_2.e_2 provider, b_2 result) {
        // Reported under the event name onInitializationFailure with the result text;
        // openYoutubeApp then tries the external app and closes this page either way.
        AnalyticsTracker.getInstance().trackVideoEvent(productId, productName, functionName, videoId, "onInitializationFailure", result.toString());
        openYoutubeApp(videoId);
    }

    /***************************************************************************************************
     * YouTube player method
     ***************************************************************************************************/
    @Override
    public void a(c_2.e_2 provider, c_2 player, boolean wasRestored) {
        player.a(4);
        player.a(1);

        // The casts pick which overload of a receives this activity, registering it under both
        // listener interfaces.
        player.a((c_2.d_2) this);
        player.a((c_2.c_3) this);

        // 直接觀看影片
        if (!wasRestored) {
            // The video is requested only on a fresh start; when wasRestored is true the call is
            // skipped.
            player.a(videoId);
        }
    }

    private void openYoutubeApp(String videoId) {
        final Intent intent;
        // The external app is opened only when installed; otherwise the user just returns to the
        // previous screen, because finish always runs.
        if (isYoutubeAppInstalled()) { // Youtube 已安裝
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
            intent.setPackage("com.google.android.youtube");
            intent.putExtra("force_fullscreen", true);
            startActivity(intent);
        }
        finish();
    }

    private boolean isYoutubeAppInstalled() {
        // An Intent with only the package set is resolved; a null result is treated as not
        // installed.
        Intent youtube = new Intent();
        youtube.setPackage("com.google.android.youtube");
        return youtube.resolveActivity(getPackageManager()) != null;
    }

    /***************************************************************************************************
     * YouTube playback error method
     ***************************************************************************************************/
    @Override
    public void a(c_2.a_2 error) {

        // NETWORK_ERROR is only tracked and the page stays open; every other listed error is
        // tracked and then handed to openYoutubeApp, which finishes this activity. Constants not
        // listed do nothing.
        switch (error) {
            case NETWORK_ERROR:
                AnalyticsTracker.getInstance().trackVideoEvent(productId, productName, functionName, videoId, "onError", error.toString());
                break;
            case EMBEDDING_DISABLED:
            case BLOCKED_FOR_APP:
            case NOT_PLAYABLE:
            case UNAUTHORIZED_OVERLAY:
            case PLAYER_VIEW_TOO_SMALL:
            case EMPTY_PLAYLIST:
            case AUTOPLAY_DISABLED:
            case USER_DECLINED_RESTRICTED_CONTENT:
            case USER_DECLINED_HIGH_BANDWIDTH:
            case UNEXPECTED_SERVICE_DISCONNECTION:
            case INTERNAL_ERROR:
            case UNKNOWN:
                AnalyticsTracker.getInstance().trackVideoEvent(productId, productName, functionName, videoId, "onError", error.toString());
                openYoutubeApp(this.videoId);
                break;
        }
    }

    /***************************************************************************************************
     * YouTube playback method
     ***************************************************************************************************/
    @Override
    public void S_() {
        // Restarts the milestone timer; startTimer cancels any earlier schedule first.
        startTimer();
    }

    @Override
    public void b() {
        // Stops the milestones without logging an end event.
        cancelTimer();
    }

    @Override
    public void d() {
    }

    @Override
    public void f() {
    }

    @Override
    public void g() {
    }

    @Override
    public void a(String s) {
    }

    @Override
    public void c() {
        // The "end" event is logged only while a timer handle is held, then the timer is
        // cancelled.
        if (timerDisposable != null) {
            Analytics2.logEvent("item_video_time", new AnalyticsParamsBuilder().setValue("end"));
        }
        cancelTimer();
    }

    @Override
    public void a(int millis) {
    }

    @Override
    public void a(boolean isBuffering) {
    }

    @Override
    public void e() {
    }

    /***************************************************************************************************
     * ViewClick
     ***************************************************************************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel area closes the page without opening the external app.
            case R.id.layout_cancel:
                finish();
                break;
        }
    }

    /***************************************************************************************************
     * 時間追蹤
     ***************************************************************************************************/
    private void startTimer() {
        // Cancelling first keeps at most one schedule active when this is triggered again.
        cancelTimer();

        // Each Integer the scheduler emits is logged as the item_video_time value, so 15 becomes
        // "15"; errors and completion are ignored.
        timerDisposable = IntervalScheduler.schedule(
                Arrays.asList(5, 10, 15, 60),
                new d.a.h.c_2() {
                    @Override
                    public void onNext(Object o) {
                        trackTime((Integer) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    void trackTime(Integer second) {
                        Analytics2.logEvent("item_video_time", new AnalyticsParamsBuilder().setValue(second.toString()));
                    }
                });
    }

    private void cancelTimer() {
        // An already-disposed handle is left in place, so c() still sees it as non-null and logs
        // an end event.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }
}
