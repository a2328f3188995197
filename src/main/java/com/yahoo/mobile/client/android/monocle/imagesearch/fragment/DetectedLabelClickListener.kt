/*
 * Handles a tap on a detected-label item. It acts only when the item's data is a BoundingBoxLabel
 * and the fragment is in realtime detection, in one of the two predicted states, or in a
 * screenshot. In realtime detection it first freezes the current camera frame into the still image
 * view and stops the preview. It then requests query arguments with a DetectedLabelQueryCallback
 * that keeps the tapped label and the state at tap time, and logs the click. It sets
 * isRealtimeDetectionPrepareQueryArgs to true, and DetectedLabelQueryCallback clears it.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState

/**
 * Listener for when detected label is clicked.
 *
 * This will then prepare the query args before starting the search.
 */
internal class DetectedLabelClickListener(
        val fragment: ImageSearchDetectFragment
): OnViewHolderClickListener {

    override fun onClicked(event: ViewHolderEvent) {
        val config = event.holder.getConfiguration()
        // A safe cast, so taps on items whose data is not a BoundingBoxLabel are ignored.
        val label = config.data as? BoundingBoxLabel
        if (label != null) {
            // The state is read once, so the query callback and the tracking call both get the
            // state at tap time, even if the fragment's state changes later.
            val currentState = fragment.currentState
            if (currentState == DetectionState.RealtimeDetection ||
                    currentState == DetectionState.PictureTakenPredicted ||
                    currentState == DetectionState.PickedPicturePredicted ||
                    fragment.isInScreenshot) {
                // Stop camera preview if RealtimeDetection state
                if (currentState == DetectionState.RealtimeDetection) {
                    // change this back to false when in screenshot state
                    fragment.isRealtimeDetectionPrepareQueryArgs = true
                    val imageView = fragment.stillImageView
                    // Copies the preview's transform onto the still image with MATRIX scaling, so
                    // the frozen frame lines up with what the preview showed.
                    imageView.imageMatrix = fragment.previewTextureView.getTransform(null)
                    imageView.scaleType = ImageView.ScaleType.MATRIX
                    // When the texture view has no bitmap, no new frame is set. The view is still
                    // made visible.
                    fragment.previewTextureView.bitmap?.let {
                        imageView.setImageBitmap(it.copy(Bitmap.Config.ARGB_8888, false))
                    }
                    imageView.visibility = View.VISIBLE
                    // The frame is taken before the preview stops, so the still image holds the
                    // frame the user tapped.
                    fragment.stopCameraPreviewIfRequired()
                }


                fragment.viewModel.prepareQueryArgs(
                        label,
                        fragment.isDebugMode,
                        DetectedLabelQueryCallback(this, currentState, label)
                )

                // Tracking
                fragment.tracker.logDetectLabelClicked(
                        label,
                        currentState,
                        fragment.viewModel.inferenceResults.value)
            }
        }
    }
}
