/*
 * Sends analytics events for the image-search detection screen: label clicks, the delay until the
 * first detected tag appears, a screen view with permission states, and the chosen image source.
 * All events except the screen view are built from the constructor's trackingParams and
 * conditionData. The two public fields hold the first-tag timing state. Callers set
 * startRealtimeDetectionAt before logFirstTagDisplayTime, which sends only once until the flag is
 * cleared.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.tracker

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment

import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.imagesearch.model.DetectionState
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetType
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

class DetectionTracker(
    private val trackingParams: MNCTrackingParams,
    private val conditionData: MNCSearchConditionData
) {
    var isFirstTagDisplayTimeTracked = false
    /**
     * Must be set before logFirstTagDisplayTime, which subtracts it from the current time. If it
     * is left at 0, the result is the full epoch time rather than a delay.
     */
    var startRealtimeDetectionAt = 0L

    /**
     * Image Search 辨識標籤被點選
     */
    fun logDetectLabelClicked(
        label: BoundingBoxLabel,
        state: DetectionState,
        detectedTags: List<BoundingBoxLabel>?
    ) {
        // Live detection gives "detecting", and every screenshot or predicted still-picture state
        // gives "screenshot". Other states give null, which is sent as "na".
        val contentType = when (state) {
            DetectionState.RealtimeDetection -> "detecting"
            DetectionState.RealtimeDetectionScreenshot,
            DetectionState.PictureTakenPredicted,
            DetectionState.PictureTakenScreenshot,
            DetectionState.PickedPicturePredicted,
            DetectionState.PickedPictureScreenshot -> "screenshot"
            else -> null
        }
        // Titles are joined with ", ", so tags A and B give "A, B" and a count of 2. A null list
        // sends "na" and 1, while an empty list sends "" and 0.
        val tagNames = detectedTags?.joinToString { it.recognition.title }
        val tagCount = detectedTags?.size

        TrackEventName.ImageSearchDetectLabelClicked
            .createEvent(trackingParams, conditionData)
            .withContentType(contentType ?: "na")
            .withContentName(tagNames ?: "na")
            .withNum(tagCount ?: 1)
            .withTargetName(label.recognition.title)
            .send()
    }

    /**
     * Image Search 第一個標籤的時間
     * MNC_View.time —> 第一個被辨識到的標籤出現在 overlay 上的時間
     */
    fun logFirstTagDisplayTime() {
        // The flag is raised before the event is sent, so every later call returns here until a
        // caller resets it.
        if (isFirstTagDisplayTimeTracked) {
            return
        } else {
            isFirstTagDisplayTimeTracked = true
        }
        // Example: a start of 1000 and a call at 1850 send a time of 850 ms.
        val displayTimeDiff = System.currentTimeMillis() - startRealtimeDetectionAt

        TrackEventName.ImageSearchDetectView
            .createEvent(trackingParams, conditionData)
            .withTime(displayTimeDiff)
            .send()
    }

    /**
     * Search Detect screen view
     * MNC_ScreenView.targetStatus —> 權限狀態 開頭代表 相機 / 存取手機
     */
    fun logScreenView(fragment: Fragment) {
        // Gives "on" if the permission is granted, and "off" if it was requested before and no
        // rationale would be shown. Otherwise it gives "na". requireContext throws if the fragment
        // is not attached.
        val getPermissionState = { permission: String, everRequested: Boolean ->
            val hasPermission = PermissionChecker.checkSelfPermission(
                fragment.requireContext(),
                permission
            ) == PackageManager.PERMISSION_GRANTED

            when {
                hasPermission -> "on"
                everRequested && !fragment.shouldShowRequestPermissionRationale(
                    permission
                ) -> "off"
                else -> "na"
            }
        }

        val cameraPermissionState = getPermissionState(
            Manifest.permission.CAMERA,
            PreferenceUtils.everRequestCameraPermission
        )

        val albumPermissionState = getPermissionState(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            PreferenceUtils.everRequestSdcardPermission
        )

        // The camera state comes first, then storage. For example, "on,na" means the camera is
        // granted and storage was never requested.
        val targetStatus = "$cameraPermissionState,$albumPermissionState"

        TrackEventName.ImageSearchDetectDisplayed.createScreenView(
            MNCSpaceId.ImageSearchDetect,
            MNCSearchConditionData()
        ).withSpaceId()
            .withScreenName()
            .withTargetStatus(targetStatus)
            .send()
    }

    /**
     * Image Search 圖片辨識來源 → Option Clicked
     */
    fun logSearchResultOpened(state: DetectionState) {
        // Live and camera-taken states map to Camera, picked pictures map to Gallery, and any
        // other state sends "na".
        val targetType = when (state) {
            DetectionState.RealtimeDetection,
            DetectionState.RealtimeDetectionScreenshot,
            DetectionState.PictureTakenPredicted,
            DetectionState.PictureTakenScreenshot -> MNCTrackTargetType.Camera
            DetectionState.PickedPicturePredicted,
            DetectionState.PickedPictureScreenshot -> MNCTrackTargetType.Gallery
            else -> null
        }

        TrackEventName.ImageSearchDetectOptionClicked
            .createEvent(trackingParams, conditionData)
            .withTargetType(targetType?.i13nValue ?: "na")
            .send()
    }
}
