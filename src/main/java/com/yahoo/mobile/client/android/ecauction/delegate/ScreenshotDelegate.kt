/*
 * Asks the user for screen-capture consent through MediaProjectionManager and delivers the
 * resulting screenshot's file path to a callback. takeScreenshot launches the consent screen from
 * the fragment with request code 111. The host must then pass its activity result to
 * handleRequestScreenshot, which ignores other request codes, cancellations and missing data. On
 * Android O and later, the capture runs in ScreenCaptureService as a foreground service that
 * reports back through a ScreenCaptureResultReceiver. Earlier versions capture directly from the
 * result intent.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecauction.service.ScreenCaptureResultReceiver
import com.yahoo.mobile.client.android.ecauction.service.ScreenCaptureService
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

class ScreenshotDelegate(private val fragment: Fragment) {

    /**
     * Nothing is launched when the fragment has no context or the service cast fails.
     */
    fun takeScreenshot() {
        (fragment.context?.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager)
            ?.let { mediaProjectionManager ->
                mediaProjectionManager.createScreenCaptureIntent()?.apply {
                    fragment.startActivityForResult(
                        this,
                        111,
                    )
                }
            }
    }

    fun handleRequestScreenshot(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: (String?) -> Unit,
    ) {
        if (requestCode != 111 || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val service = Intent(ContextRegistry.getApplicationContext(), ScreenCaptureService::class.java).apply {
                putExtra("arg_data", data)
                putExtra(
                    "arg_result_receiver",
                    ScreenCaptureResultReceiver {
                        callback(it)
                    },
                )
            }
            // Without an attached activity the service never starts and the callback is never
            // called.
            fragment.activity?.startForegroundService(service)
        } else {
            data.getScreenshotBitmap { filePath ->
                callback(filePath)
            }
        }
    }

    companion object {
        val TAG = ScreenshotDelegate::class.java.simpleName
        const val VIRTUAL_DISPLAY_NAME: String = "screen-mirror"
        var ALERT_DELAY: Long = 500
    }
}
