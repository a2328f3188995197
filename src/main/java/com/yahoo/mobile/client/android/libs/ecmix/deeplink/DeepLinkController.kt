package com.yahoo.mobile.client.android.libs.ecmix.deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController

/**
 * Deep link processing controller that is provided by [com.yahoo.mobile.client.android.libs.ecmix.controller.ECSuperController].
 */
interface DeepLinkController {
    /**
     * Delegate [FragmentActivity#onCreate(Bundle)]
     */
    fun onCreate(intent: Intent?)

    /**
     * Delegate [FragmentActivity#onNewIntent(Intent)]
     */
    fun onNewIntent(intent: Intent?)

    /**
     * Delegate [FragmentActivity#onResumeFragments()]
     */
    fun onResumeFragments()

    /**
     * Schedule a deep link request [Intent].
     */
    fun scheduleDeepLinkRequest(intent: Intent?): Boolean {
        // The default schedules nothing and reports false; only overriding implementations can
        // accept the intent.
        return false
    }

    /**
     * Run a deep link runnable.
     */
    fun runDeepLinkRunnable(deepLinkRunnable: Runnable?): Boolean {
        // Without an override, the runnable is never run and the call reports false.
        return false
    }

    /**
     * Clear the scheduled deep link processing.
     */
    fun onClearDeepLinkRunnable() {}

    /**
     * Cancel the pending or scheduled deep link processing.
     */
    fun cancelDeepLink() {}

    /**
     * Check if there are any pending or scheduled deep link request or not.
     */
    fun hasPendingDeepLinkRunnableWithPermission(): Boolean {
        // Without an override, this always reports no pending request.
        return false
    }

    /**
     * Check if the splash animation is ended or not.
     */
    fun isSplashAnimationEnded(): Boolean {
        // Without an override, the splash is always treated as not ended.
        return false
    }

    /**
     * Set the splash animation is ended or not.
     */
    fun setIsSplashAnimationEnded(isEnded: Boolean) {}

    /**
     * Callback when the splash animation is ended.
     */
    fun onSplashEnd() {}

    /**
     * Callback when a tab fragment is switched.
     */
    fun onSwitchTabFragment(tabId: String) {}

    /**
     * Callback when the user passed the 2nd login challenge.
     */
    fun onPass2ndLoginChallenge(): Boolean {
        return false
    }

    /**
     * Run a deep link from the inner app [url].
     */
    fun runDeepLinkFromInnerAppUrl(url: String) {}
}

/**
 * Returns null when the activity is not an ECSuperController, so every caller must handle a
 * missing controller.
 */
fun FragmentActivity.findDeepLinkController(): DeepLinkController? {
    return (this as? ECSuperController)?.deepLinkController
}

@JvmName("findDeepLinkControllerOf")
fun findDeepLinkController(activity: FragmentActivity?): DeepLinkController? = activity?.findDeepLinkController()
