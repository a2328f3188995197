/*
 * Passes each available still capture from the ImageReader to the view model for prediction, with
 * callbacks for preview ready and prediction finished.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.media.ImageReader

internal class StillCaptureImageListener(
        val fragment: ImageSearchDetectFragment
) : ImageReader.OnImageAvailableListener {

    override fun onImageAvailable(imageReader: ImageReader) {
        fragment.viewModel.predictFromPictureTaken(
                imageReader,
                fragment.isDebugMode,
                StillCaptureReadyCallback(this),
                StillCapturePredictedCallback(this))
    }
}
