package com.yahoo.mobile.client.android.monocle.imagesearch.model

import android.util.Size

/**
 * The camera that DetectionCamera chose: its id, sensor orientation, preview and capture sizes,
 * whether it can auto-focus, and which way its lens faces (CameraCharacteristics.LENS_FACING_*).
 */
data class CameraProfile(
    val cameraId: String,
    val sensorOrientation: Int,
    val previewSize: Size,
    val captureSize: Size,
    val isAfModeSupported: Boolean,
    val lensFacing: Int
)
