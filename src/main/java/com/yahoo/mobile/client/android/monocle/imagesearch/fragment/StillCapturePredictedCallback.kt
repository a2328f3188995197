/*
 * Moves the fragment to PictureTakenPredicted once prediction on a taken picture finishes, through
 * its creating StillCaptureImageListener.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState

internal class StillCapturePredictedCallback(
        private val listener: StillCaptureImageListener
) : Function0<Unit> {

    override fun invoke() {
        listener.fragment.changeViewState(DetectionState.PictureTakenPredicted)
    }

}
