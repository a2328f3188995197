/*
 * Shows the rating profile feature intro as a bundled HTML page in a WebView with JavaScript
 * enabled, and exposes a bridge object named ECSWV to that page. The page calls the bridge to log
 * swipe progress to Flurry and, on enter or skip, to dismiss the intro, which opens
 * ECRatingProfileActivity with no extras and finishes this activity. A Flurry view event is logged
 * each time the activity starts.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityRatingProfileTutorialBinding
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import java.lang.ref.WeakReference

class ECRatingProfileTutorialActivity : ECBaseActivity() {
    private var _binding: StoActivityRatingProfileTutorialBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Holds the activity weakly so the WebView bridge does not keep it alive; if it has been
     * collected, enter and skip only log their event.
     */
    private class JsInterface(private val activityRef: WeakReference<ECRatingProfileTutorialActivity>) {

        // Bridge methods are invoked by the WebView on a background thread, not the main thread,
        // which is why dismiss posts its work to the UI thread.
        @JavascriptInterface
        fun enter() {
            activityRef.get()?.dismiss()
            val ecsFlurryParams = ECFlurryParams()
            ecsFlurryParams.setLinkName("my_review")
            FlurryTracker.logFlurryEvent("featureintro_options_click", ecsFlurryParams)
        }

        @JavascriptInterface
        fun logEndFlurry() {
            val ecsFlurryParams = ECFlurryParams()
            ecsFlurryParams.setTargetType("swipeend")
            FlurryTracker.logFlurryEvent("featureintro_stream_display", ecsFlurryParams)
        }

        @JavascriptInterface
        fun logFirstFlurry() {
            val ecsFlurryParams = ECFlurryParams()
            ecsFlurryParams.setTargetType("swipefirst")
            FlurryTracker.logFlurryEvent("featureintro_stream_display", ecsFlurryParams)
        }

        @JavascriptInterface
        fun logMiddleFlurry() {
            val ecsFlurryParams = ECFlurryParams()
            ecsFlurryParams.setTargetType("swipemiddle")
            FlurryTracker.logFlurryEvent("featureintro_stream_display", ecsFlurryParams)
        }

        @JavascriptInterface
        fun skip() {
            activityRef.get()?.dismiss()
            val ecsFlurryParams = ECFlurryParams()
            ecsFlurryParams.setLinkName("skip")
            FlurryTracker.logFlurryEvent("featureintro_options_click", ecsFlurryParams)
        }
    }

    /**
     * Does nothing when FastClickUtils.isFastClick() returns true, so rapid enter or skip calls do
     * not each start the profile screen.
     */
    fun dismiss() {
        if (FastClickUtils.isFastClick()) return
        runOnUiThread {
            val intent = Intent(this@ECRatingProfileTutorialActivity, ECRatingProfileActivity::class.java)
            startActivity(intent)
            finish()
            // Called right after finish so the slide-up animations replace the default exit
            // transition.
            overridePendingTransition(R.anim.sto_enter_slideup_medium, R.anim.sto_exit_slideup_medium)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = StoActivityRatingProfileTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding.webView.settings) {
            javaScriptEnabled = true
        }
        // The page reaches the bridge through the global name ECSWV.
        binding.webView.addJavascriptInterface(JsInterface(WeakReference(this)), "ECSWV")
        binding.webView.loadUrl("file:///android_asset/tutorial/ratingProfile/index.html")
    }

    override fun onStart() {
        super.onStart()
        // Logged in onStart rather than onCreate, so it fires again each time the activity returns
        // to the foreground.
        FlurryTracker.logFlurryEvent("featureintro_view_classic", ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_FEATUREINTRO))
    }

    companion object {
        /**
         * The fade-in transition is applied on the calling activity right after it starts this
         * one.
         */
        fun open(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ECRatingProfileTutorialActivity::class.java))
            activity.overridePendingTransition(R.anim.sto_enter_fadein, R.anim.sto_stay_short)
        }
    }
}
