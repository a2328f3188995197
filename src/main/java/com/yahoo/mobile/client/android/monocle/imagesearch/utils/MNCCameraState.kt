package com.yahoo.mobile.client.android.monocle.imagesearch.utils

/**
 * The steps of the detection camera, from preview to a picture taken.
 */
enum class MNCCameraState {
    Preview,
    PreviewStarted,
    PreviewPaused,
    PrepareTakingPicture,
    WaitingFocusLocked,
    WaitingPrecapture,
    WaitingPrecaptureCompleted,
    WaitingPictureTaken,
    TakingPicture,
    PictureTaken
}
