/*
 * Builds and shows Material snackbars anchored to a given view, with a background chosen from
 * three gradient types. showSnackbar picks the drawable, asks basicSnackbar to build the snackbar,
 * and shows it only when building succeeded. basicSnackbar sets the background and a content
 * description, adds an accessibility announcement, and then restyles the message text. Failures in
 * either step are logged rather than thrown.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.share.logging.Log

class SnackbarFactory(private val view: View) {

    enum class GradientType {
        Warning,
        Success,
        Info
    }

    private fun basicSnackbar(
        message: String,
        duration: Int,
        background: Drawable?
    ): Snackbar? {

        // Snackbar.make throws IllegalArgumentException when no suitable parent can be found from
        // view. That case is logged and yields null, so nothing is shown.
        try {
            val snackbar = Snackbar.make(view, message, duration)

            snackbar.view.background = background

            // set content description
            snackbar.view.contentDescription = message
            // The announcement is sent once the snackbar has been shown.
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar?) {
                    sb?.view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                }
            })

            // Styling failures are caught separately, so a snackbar with the default text layout
            // is still returned.
            try {
                val tv = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView?
                tv?.let {
                    val displayWidth = view.context.resources.displayMetrics.widthPixels
                    val displayHeight = pixelSize(com.yahoo.mobile.client.android.fuji.R.dimen.fuji_snackbar_height)
                    it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    // The text is sized to the full display width in pixels and to the fixed
                    // snackbar height dimension, and it is centred both ways.
                    it.layoutParams = LinearLayout.LayoutParams(displayWidth, displayHeight)
                    it.setTextColor(Color.WHITE)
                }
            } catch (e: IllegalArgumentException) {
                Log.e("Snackbar Error", e.toString())
            }
            return snackbar
        } catch (e: IllegalArgumentException) {
            Log.e("Snackbar Error", e.toString())
            return null
        }
    }

    private fun getDrawable(type: GradientType): Drawable {
        return when (type){
            GradientType.Warning -> drawable(R.drawable.ymnc_snackbar_warning_bg)
            GradientType.Success -> drawable(R.drawable.ymnc_snackbar_success_bg)
            GradientType.Info -> drawable(R.drawable.ymnc_snackbar_info_bg)
        }
    }

    fun showSnackbar(message: String, duration: Int, type: GradientType) {
        val bg = getDrawable(type)
        basicSnackbar(message, duration, bg)?.let {
            // Modify duration time for functional tests
            if (MNCConfigManager.isFunctionalTest) {
                // This runs after creation and replaces the caller's duration with 1500 ms, but
                // only in functional test runs.
                it.setDuration(1500)
            }
            it.show()
        }
    }
}
