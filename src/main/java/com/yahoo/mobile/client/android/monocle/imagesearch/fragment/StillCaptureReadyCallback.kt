/*
 * Shows the preview bitmap of a taken picture in the still image view, placed by the given matrix,
 * and moves the fragment to PictureTakenReadyForPreview.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView

import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState

internal class StillCaptureReadyCallback(
        private val listener: StillCaptureImageListener
): Function2<Bitmap, Matrix, Unit> {

    override fun invoke(previewBitmap: Bitmap, matrix: Matrix) {
        // The view updates are queued on the fragment's handler, while the state change below runs
        // at once. So the state can be PictureTakenReadyForPreview before the bitmap is visible.
        listener.fragment.handler.post {
            val imageView = listener.fragment.stillImageView
            imageView.imageMatrix = matrix
            imageView.scaleType = ImageView.ScaleType.MATRIX
            imageView.setImageBitmap(previewBitmap)
            imageView.visibility = View.VISIBLE
        }
        listener.fragment.changeViewState(DetectionState.PictureTakenReadyForPreview)
    }
}
