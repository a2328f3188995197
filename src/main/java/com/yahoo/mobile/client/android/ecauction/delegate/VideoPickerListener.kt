/*
 * Takes the media picker's confirmed selection and sends it as a video message through the
 * delegate's component provider. Sending waits until the provider's fragment is at least STARTED.
 * Failures are logged and, when they carry a request message, shown as a toast; successes are only
 * logged.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.AbsMediaPickerFragment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.share.logging.Log
import java.io.File

class VideoPickerListener(
    private val delegate: TripleDotsChannelDelegate,
    private val channelType: TDSChannelType?
) : AbsMediaPickerFragment.MediaPickerEventListener {
    override fun onMediaPickerConfirmClicked(mediaPathList: List<String>) {
        delegate.componentProvider?.let { componentProvider ->

            componentProvider.fragment.lifecycleScope.launchWhenStarted {
                // Only the first path is sent; further selections are ignored and an empty list
                // sends nothing.
                mediaPathList.firstOrNull()?.also { mediaPath ->
                    val videoUri = Uri.fromFile(File(mediaPath))
                    // The local path is wrapped as a file Uri, and the callback reports the
                    // outcome as a Uri.
                    componentProvider.sendVideoMessage(videoUri,
                        object : TDSCallback<Uri> {
                            override fun onFailure(throwable: Throwable) {
                                // Only a TDSRequestException whose telemetryParams carry a message
                                // produces a toast; any other failure reaches the log alone.
                                Log.e(
                                    TripleDotsChannelDelegate.TAG,
                                    "Send video onFailure $throwable"
                                )
                                (throwable as? TDSRequestException)?.let { tdsRequestException ->
                                    tdsRequestException.telemetryParams?.message?.let { message ->
                                        delegate.showToast(message)
                                    }
                                }
                            }

                            override fun onSuccess(response: Uri) {
                                Log.d(
                                    TripleDotsChannelDelegate.TAG,
                                    "Send video onSuccess $response"
                                )
                            }

                        }
                    )
                }
            }
        }

    }

}
