/*
 * Creates ImageSearchDetectViewModel instances, each with a newly built Yolo3Recognizer. In debug
 * mode the recognizer comes from ImageSearchDebugUtils; otherwise it is assembled from the model
 * info in PreferenceUtils. That path pairs a Yolo3ModelConfig (model file path and category
 * titles) with a Yolo3Classifier (category count, per-category thresholds and an IoU table with
 * threshold 0.2).
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3IouTable
import com.yahoo.mobile.client.android.monocle.imagesearch.model.Yolo3ModelConfig
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Classifier
import com.yahoo.mobile.client.android.monocle.imagesearch.operation.Yolo3Recognizer
import com.yahoo.mobile.client.android.monocle.imagesearch.utils.ImageSearchDebugUtils
import com.yahoo.mobile.client.android.monocle.util.FileUtils
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

class MNCCameraPreviewViewModelFactory : ViewModelProvider.Factory {

    private var isDebugMode = false

    private fun createRecognizer(): Yolo3Recognizer {
        if (isDebugMode) {
            return ImageSearchDebugUtils.createRecognizer()
        } else {
            // Missing model info, missing categories or an empty category list each throw
            // IllegalStateException, so ViewModel creation fails instead of building a recognizer
            // with no classes.
            val modelInfo = PreferenceUtils.imageSearchModelInfo
                ?: throw IllegalStateException("imageSearchModelInfo is null")
            val categories = modelInfo.categories
                ?: throw IllegalStateException("categories is null")
            if (categories.isEmpty()) {
                throw IllegalStateException("categories is empty")
            }
            val config = Yolo3ModelConfig(
                FileUtils.getInternalFile("imagesearch.model").absolutePath,
                categories.map { it.title },
                "input_1",
                "k2tfout_0",
                "k2tfout_1",
                "k2tfout_2"
            )
            // category id -> confidence threshold
            val classifier = Yolo3Classifier(
                categories.size,
                3,
                categories.associate { modelCategory -> modelCategory.id to modelCategory.threshold },
                iouTable = Yolo3IouTable.Builder().setIouThreshold(0.2f).setCategories(categories).build()
            )
            return Yolo3Recognizer(config, classifier)
        }
    }

    /**
     * isAssignableFrom also accepts supertypes of ImageSearchDetectViewModel, such as ViewModel
     * itself; any unrelated class throws. The recognizer is built inside create, so configuration
     * errors surface at this call.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ImageSearchDetectViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ImageSearchDetectViewModel(createRecognizer()) as T
        }

        throw IllegalStateException("ViewModel not found")
    }
}
