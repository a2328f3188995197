/*
 * Shows a themed splash cover with background and foreground images and a skip button that counts
 * down from three seconds, then moves on to ECShoppingActivity. open starts it from another
 * activity and stores the time it was shown. onCreate loads the theme images and starts a
 * CountDownTimer that relabels the skip button on each tick and calls finish when it runs out.
 * finish is overridden to start the shopping activity first, so the timeout, the skip button and
 * the no-theme-images case all end on the main screen.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ColdStartTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeFileType;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeManager;
import com.yahoo.mobile.client.android.ecshopping.util.ThemeUtils;

public class CoverPageActivity extends AppCompatActivity {
    /**
     * Length of the countdown in seconds; the timer works in milliseconds, so it is multiplied by
     * 1000.
     */
    private static final int COUNTDOWN_TIME_SEC = 3;
    /**
     * Kept in a field so onDestroy can cancel it; it stays null when there are no theme images.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyShpTheme(this);

        setContentView(R.layout.shp_activity_cover_page);

        // Both a theme and its images are required; otherwise finish runs immediately, which
        // through the override goes straight to the shopping activity.
        if (ThemeManager.hasTheme() && ThemeManager.hasThemeImages()) {
            URLImageView coverBackgroundImage = (URLImageView) findViewById(R.id.cover_background);
            coverBackgroundImage.loadURL(ThemeManager.getThemeImageUri(ThemeFileType.COVER_BACKGROUND_IMAGE, null));

            URLImageView coverForegroundImage = (URLImageView) findViewById(R.id.cover_foreground);
            coverForegroundImage.loadURL(ThemeManager.getThemeImageUri(ThemeFileType.COVER_FOREGROUND_IMAGE, null));

            final Button skipButton = (Button) findViewById(R.id.btn_skip);
            // The label starts at the full count, 3, before the first tick arrives.
            skipButton.setText(getString(R.string.shp_skip_after_seconds, COUNTDOWN_TIME_SEC));
            skipButton.setOnClickListener(this::onSkipClicked);

            // Total of 3000 ms with a tick every 1000 ms.
            mCountDownTimer = new CountDownTimer(COUNTDOWN_TIME_SEC * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounding up keeps the label from reaching 0 while time remains, for example
                    // 1500 ms left gives 1.5, shown as 2.
                    skipButton.setText(getString(R.string.shp_skip_after_seconds, (int) Math.ceil(millisUntilFinished / 1000f)));
                }

                @Override
                public void onFinish() {
                    // Calls the overridden finish, so the shopping activity is started here.
                    CoverPageActivity.this.finish();
                }
            }.start();

            // skip all cold start logging
            ColdStartTracker.setColdStartNoContentTimeLogged();
            ColdStartTracker.setColdStartRefreshContentTimeLogged();
        } else {
            // no theme images to show
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from firing after the screen is gone, which would otherwise
        // call finish again and start the shopping activity a second time after a skip.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the display event is logged again if the screen comes back
        // from the background.
        YI13NTracker.logEvent("specialevent_display", new ECFlurryParams().contentName("splashAds"));
    }

	/**
	 * Logs the skip click with the ignore label as link name, then leaves through the overridden
	 * finish.
	 */
	private void onSkipClicked(View view) {
        YI13NTracker.logEvent("specialevent_confirm_click", new ECFlurryParams().contentName("splashAds").linkName(getString(R.string.shp_welcome_ignore)));
        finish();
    }

    @Override
    public void finish() {
        // The shopping activity is started before super.finish, so any call to finish here
        // launches it, with a fade instead of the default transition.
        startActivity(new Intent(this, ECShoppingActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.finish();
    }

    /**
     * The timestamp is stored at launch time, even when the cover then finishes at once because
     * there are no theme images.
     */
    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, CoverPageActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        PreferenceUtils.setThemeLastShownTimestamp(System.currentTimeMillis());
    }
}
