/*
 * Handles a finished crop: given the cropped image file and its query box, it moves a predicted
 * detection state to the matching screenshot state, then opens the search result for the stored
 * label and logs that the result was opened.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.RectF
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import java.io.File
import kotlin.jvm.internal.Lambda

internal class DetectCropCompletedAction(private val outer: CropCompletedCallback,
                                                    private val state: DetectionState,
                                                    private val label: BoundingBoxLabel) : Lambda<Unit>(2),
    Function2<File, RectF, Unit> {
    /**
     * Read through the callback on every access, so this always uses whatever fragment the
     * callback currently holds.
     */
    private val fragment: ImageSearchDetectFragment
        get() = outer.fragment

    override fun invoke(imageFile: File, queryBox: RectF) {
        // Only the two predicted states are switched; any other state, such as a screenshot state,
        // leaves the view state as it is.
        when (state) {
            DetectionState.PictureTakenPredicted -> fragment.changeViewState(DetectionState.PictureTakenScreenshot)
            DetectionState.PickedPicturePredicted -> fragment.changeViewState(DetectionState.PickedPictureScreenshot)
            else -> {
            }
        }
        fragment.showImageSearchResult(imageFile, label, queryBox)
        // Logged after the result is shown, using the fragment's state at that moment rather than
        // the state passed in.
        fragment.tracker.logSearchResultOpened(fragment.currentState)
    }
}
