/*
 * Receives a picked image file and starts prediction on it, with one callback for when the preview
 * is ready and one for when prediction finishes.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.fragment

import java.io.File

internal class PhotoPickedCallback(
        val fragment: ImageSearchDetectFragment
) : Function1<File, Unit> {

    override fun invoke(imageFile: File) {
        fragment.viewModel.predictFromPhotoPicker(
                imageFile,
                fragment.isDebugMode,
                PickedPhotoReadyCallback(this),
                PickedPhotoPredictedCallback(this))
    }
}
