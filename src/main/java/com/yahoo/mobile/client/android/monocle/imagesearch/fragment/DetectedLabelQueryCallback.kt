/*
 * Runs once query arguments are ready for a tapped label. It moves the fragment from the state
 * recorded at tap time to the matching screenshot state, opens the image search result with the
 * query image file, the label and the query box, and logs that results were opened.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.RectF

import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState

import java.io.File

internal class DetectedLabelQueryCallback(
        private val listener: DetectedLabelClickListener,
        private val state: DetectionState,
        private val label: BoundingBoxLabel
) : Function2<File, RectF, Unit> {

    override fun invoke(
            imageFile: File,
            queryBox: RectF) {
        // Change to the matching screenshot state.
        when (state) {
            DetectionState.RealtimeDetection -> {
                // Leaving realtime detection for its screenshot state also clears the flag that
                // DetectedLabelClickListener set before the query.
                listener.fragment.changeViewState(DetectionState.RealtimeDetectionScreenshot)
                // change this to false when in screen shot state
                listener.fragment.isRealtimeDetectionPrepareQueryArgs = false
            }
            DetectionState.PictureTakenPredicted -> {
                listener.fragment.changeViewState(DetectionState.PictureTakenScreenshot)
            }
            DetectionState.PickedPicturePredicted -> {
                listener.fragment.changeViewState(DetectionState.PickedPictureScreenshot)
            }
            else -> {
            }
        }
        // Any other recorded state, such as a screenshot, keeps the current view state, but
        // results are still shown and logged.
        listener.fragment.showImageSearchResult(imageFile, label, queryBox)

        listener.fragment.tracker.logSearchResultOpened(state)
    }
}
