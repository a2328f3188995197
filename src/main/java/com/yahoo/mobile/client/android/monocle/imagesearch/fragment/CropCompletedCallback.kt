/*
 * Turns a user-drawn crop and its chosen category into one detection result, shows it as the only
 * box on the overlay, and then asks the view model for query arguments. The view model gets a
 * DetectCropCompletedAction that carries the detection state from when the crop finished. A
 * category without an id does nothing.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.Rect
import android.graphics.RectF

import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoxRect
import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelCategory
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Recognition

/**
 * Callback for when cropping is completed.
 *
 * This callback shows the cropped area as the inference result and then prepares the query args.
 */
internal class CropCompletedCallback(
        val fragment: ImageSearchDetectFragment
) : Function2<ModelCategory, Rect, Unit> {

    override fun invoke(
            category: ModelCategory,
            cropRect: Rect
    ) {
        val categoryId = category.id
        if (categoryId != null) {
            val type = categoryId
            val currentState = fragment.currentState
            // Width and height come from the float copy, so Rect(10, 20, 110, 70) gives
            // BoxRect(10, 20, 100, 50), which is left, top, width and height rather than right and
            // bottom.
            val rectF = RectF(cropRect)
            val boxRect = BoxRect(rectF.left, rectF.top, rectF.width(), rectF.height())
            // A crop is chosen by the user, so its confidence is fixed at 100.0f rather than
            // coming from a model.
            val recognition = Recognition(type, category.title, 100.0f, boxRect)
            // A new RectF is made here instead of reusing rectF, so the label does not share that
            // instance with the box above.
            val boundingBoxLabel = BoundingBoxLabel(
                    recognition,
                    fragment.viewModel.previewToQueryMatrix,
                    RectF(cropRect))
            // Replaces whatever the overlay showed with this single label.
            fragment.overlayView.setInferenceResult(listOf(boundingBoxLabel))
            fragment.viewModel.prepareQueryArgs(
                    boundingBoxLabel,
                    fragment.isDebugMode,
                    DetectCropCompletedAction(
                            this,
                            currentState,
                            boundingBoxLabel))
        }
    }
}
