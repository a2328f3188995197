/*
 * Moves the fragment to PickedPicturePredicted once prediction on a picked photo finishes, through
 * its creating PhotoPickedCallback.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState

internal class PickedPhotoPredictedCallback(
        private val callback: PhotoPickedCallback
) : Function0<Unit> {

    override fun invoke() {
        callback.fragment.changeViewState(DetectionState.PickedPicturePredicted)
    }

}
