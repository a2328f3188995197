/*
 * Shows the splash layout for at least one second, then routes the user once: to the intro screen
 * on first launch, otherwise to a cover page if the theme manager shows one, otherwise straight to
 * the home activity. A coroutine in the lifecycle scope drives the timer, and a flag keeps the
 * routing from running twice. When the intro screen returns, onActivityResult opens the home page,
 * which finishes the splash.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.theme.ThemeManager
import com.yahoo.mobile.client.android.ecstore.util.enableSystemBarBackground
import com.yahoo.mobile.client.android.ecstore.util.enableTranslucentSystemBar
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ECSplashActivity : ECBaseActivity() {

    private var startTime: Long = 0
    /**
     * Set before any routing starts, so onSplashTimeUp acts at most once per activity instance.
     */
    private var isPostSplashActionDone: Boolean = false

    private fun onSplashTimeUp() {
        if (isPostSplashActionDone) return
        isPostSplashActionDone = true

        // Check if it is first launch
        if (PreferenceUtils.isFirstTimeLaunch) {
            // The splash stays open here. onActivityResult opens the home page when this request
            // code comes back, whatever the result code.
            ECStoreIntroActivity.open(this, INTRO_ACTIVITY_REQCODE)
            return
        }

        // Show the cover page if needed.
        if (ThemeManager.showCoverPageIfNeeded(this)) {
            return
        }

        openHomePage()
    }

    private fun openHomePage() {
        startActivity(Intent(this@ECSplashActivity, ECStoreActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // Finishing removes the splash from the back stack, so Back from the home screen does not
        // land on it again.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTRO_ACTIVITY_REQCODE) {
            openHomePage()
        }else if (requestCode == AGE_POPUP_RESULTCODE) {
            openHomePage()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracking context is set before super.onCreate and cleared again in onDestroy.
        ECStoreApplication.updateTrackingContext(this)
        super.onCreate(savedInstanceState)

        shouldCheckGDPRByDefault = false

        startTime = System.currentTimeMillis()
        this.enableTranslucentSystemBar()
        this.enableSystemBarBackground()
        setContentView(R.layout.sto_activity_splash)

        lifecycleScope.launch {
            delay(MIN_SPLASH_TIME)
            // Checked after the delay, so routing is skipped if isValid() is false by the time the
            // second has passed.
            if (!isValid()) return@launch
            onSplashTimeUp()
        }
    }

    override fun onDestroy() {
        ECStoreApplication.updateTrackingContext(null)
        super.onDestroy()
    }

    private companion object {
        private const val INTRO_ACTIVITY_REQCODE = 9975
        private const val AGE_POPUP_RESULTCODE = 9972
        private const val MIN_SPLASH_TIME = 1000L
    }

}
