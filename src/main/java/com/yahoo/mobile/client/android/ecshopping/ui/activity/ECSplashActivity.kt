/*
 * Splash screen that applies the shop theme and layout, then routes the user on. For monkey test
 * runs it routes right away; otherwise it hands control to ShpInAppUpdateController, and the
 * listener below resumes routing when the controller skips the update flow. afterUpgradingActions
 * reads stored preferences and member and theme state, starts one next screen and finishes this
 * activity. A screen view is logged on every creation.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.inappupdate.ShpInAppUpdateController
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecshopping.util.ThemeManager
import com.yahoo.mobile.client.android.ecshopping.util.applyShpTheme
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

class ECSplashActivity : AppCompatActivity() {

    companion object {
        /**
         * Only used as the duration argument given to ShpInAppUpdateController in onCreate.
         */
        private const val MAX_SPLASH_SHOW_DURATION = 1000L
    }

    /**
     * Kept as a field and attached in onCreate; it gives the controller the window's root view as
     * a snackbar anchor and moves on to routing when the update flow is skipped.
     */
    private val inAppUpdateListener = object : ShpInAppUpdateController.Listener {
        override fun getSnackBarAnchorView(): View {
            return window.decorView.rootView
        }

        // This is the listener's only path into afterUpgradingActions, so nothing else in it
        // leaves the splash screen.
        override fun onSkipCheckingUpdateFlow() {
            afterUpgradingActions()
        }
    }

    private fun afterUpgradingActions() {
        // First launch goes to the welcome page; later launches go to the cover page
        // when there is no member property and a cover page can be shown, otherwise
        // straight to the shopping home page.
        if (PreferenceUtils.isWelcomePageShown()) {
            if (!ECSuperEnvironment.hasMemberProperty() && ThemeManager.canShowCoverPage()) {
                navigateToCoverPageActivity()
            } else {
                navigateToShoppingActivity()
            }
        } else {
            navigateToWelcomeActivity()
            // Set after the welcome screen starts, so later launches take the cover page or
            // shopping branch instead.
            PreferenceUtils.setWelcomePageShown(true)
        }
    }

    private fun navigateToCoverPageActivity() {
        CoverPageActivity.open(this)
        // Finishing right after starting the next screen keeps the splash off the back stack, so
        // Back from there does not return here.
        finish()
    }

    private fun navigateToShoppingActivity() {
        startActivity(Intent(this, ECShoppingActivity::class.java))
        // The fade pair replaces the default transition for the startActivity call just before it.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun navigateToWelcomeActivity() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyShpTheme()
        setContentView(R.layout.shp_activity_splash)

        // Both branches fall through to the screen-view log, so it is recorded on each creation,
        // including recreation.
        if (ActivityManager.isUserAMonkey()) {
            // For monkey test runs, skip the in-app update check.
            afterUpgradingActions()
        } else {
            // Unlike the monkey branch, routing here waits until the controller calls back through
            // the attached listener.
            ShpInAppUpdateController(this, 1, MAX_SPLASH_SHOW_DURATION)
                .attach(inAppUpdateListener)
        }

        // log screenView
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_WELCOME, ECScreenParams())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the window's reference to its background drawable once the activity is destroyed.
        window.setBackgroundDrawable(null)
    }
}
