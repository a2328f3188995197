/*
 * Shows a splash layout picked from the current theme, then after a short delay opens
 * ECAuctionActivity and closes itself. The stored theme id is applied before anything else, and it
 * also decides whether a SplashSurfaceView is added, how long to wait, and which flag is passed
 * on. The delayed launch runs on a Handler, and onDestroy removes it again.
 */
package com.yahoo.mobile.client.android.ecauction.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.ui.SplashSurfaceView
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.WindowBackgroundUtils

/**
 * SplashScreen
 */
class ECSplashScreenActivity : AppCompatActivity() {

    /**
     * Created in onCreate and holds the delayed launch, so onDestroy can cancel it.
     */
    private lateinit var handler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        handler = Handler()
        // Set before super.onCreate so the window and the attribute lookup below both use the
        // stored theme.
        setTheme(PreferenceUtils.themeId)
        super.onCreate(savedInstanceState)

        // True only when the stored theme is the default style. That case adds the surface view,
        // shortens the delay and passes true to ECAuctionActivity.
        val useCustomTheme =
                PreferenceUtils.themeId == R.style.Theme_ECAuction_Default
        val attributes = obtainStyledAttributes(intArrayOf(R.attr.auc_theme_splash))
        // Uses the layout named by the theme's auc_theme_splash attribute, or
        // auc_activity_splash_screen if the theme leaves it unset.
        val splashScreenLayoutId = attributes.getResourceId(0,
                R.layout.auc_activity_splash_screen)
        attributes.recycle()
        setContentView(splashScreenLayoutId)
        if (useCustomTheme) {
            (findViewById<ViewGroup>(R.id.splash_main)).addView(SplashSurfaceView(this, false))
        }
        // Waits 100 ms when useCustomTheme is true and 1000 ms otherwise. The fade transition is
        // applied only in the second case, and finish keeps Back from returning to the splash.
        handler.postDelayed({
            startActivity(Intent(this@ECSplashScreenActivity, ECAuctionActivity::class.java).apply {
                putExtra("enable_splash_screen", useCustomTheme)
            })

            if (!useCustomTheme) {
                overridePendingTransition(R.anim.auc_fade_in, R.anim.auc_fade_out)
            }
            finish()
        }, if (useCustomTheme) DEFAULT_POST_DELAY_TIME else CUSTOM_POST_DELAY_TIME)

        window?.let {
            WindowBackgroundUtils.setDark(it, 0, R.color.auc_transparent_70_black)
        }
    }

    override fun onDestroy() {
        // Clears every pending callback, so leaving before the delay ends never starts
        // ECAuctionActivity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val CUSTOM_POST_DELAY_TIME: Long = 1000
        private const val DEFAULT_POST_DELAY_TIME: Long = 100
    }

}
